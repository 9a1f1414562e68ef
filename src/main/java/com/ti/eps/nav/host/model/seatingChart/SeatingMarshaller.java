package com.ti.eps.nav.host.model.seatingChart;

import com.ti.eps.nav.host.model.PersistenceException;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Strategy for saving and loading a seating chart. Implementations own and close the streams they
 * are handed.
 */
public interface SeatingMarshaller {

    /**
     * Serializes a ClassSeatingModel
     * @param program the ClassSeatingModel to serialize
     * @param outputStream where to write the serialized ClassSeatingModel
     * @throws PersistenceException if error occurs serializing the ClassSeatingModel
     */
    public void serialize(ClassSeatingModel program, OutputStream outputStream)
            throws PersistenceException;

    /**
     * Deserializes a ClassSeatingModel
     * @param inputStream where to read the serialized ClassSeatingModel
     * @return the deserialized ClassSeatingModel
     * @throws PersistenceException if error occurs reading the ClassSeatingModel
     */
    public ClassSeatingModel deserialize(InputStream inputStream)
            throws PersistenceException;

}
