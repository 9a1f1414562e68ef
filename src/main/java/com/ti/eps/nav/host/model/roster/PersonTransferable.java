package com.ti.eps.nav.host.model.roster;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PersonTransferable implements Transferable, Serializable{
    
    private static final Logger logger = Logger.getLogger(PersonTransferable.class.getName());

    
    //A list of roster Person objects
    private List Persons = null;
    
    
    public static DataFlavor LOCAL_PERSON_FLAVOR = null;
    public static DataFlavor LOCAL_STUDENT_FLAVOR = null;
    
    static
    {
        try 
        {
        	//The local persons flavor
	        LOCAL_PERSON_FLAVOR = new DataFlavor("application/x-java-jvm-local-objectref; class=java.util.List", "Person", PersonTransferable.class.getClassLoader() );
	        // Both flavors share one MIME type and class and differ only in the human-readable
	        // name, so DataFlavor.equals cannot tell them apart; getTransferData also compares
	        // the human-readable names to choose the student branch.
	        LOCAL_STUDENT_FLAVOR = new DataFlavor("application/x-java-jvm-local-objectref; class=java.util.List","Student", PersonTransferable.class.getClassLoader() );
        } 
        catch (ClassNotFoundException e) {LOCAL_PERSON_FLAVOR = null;}            
    }
    
    
    /**
     * Built after the static block has run, so it holds LOCAL_PERSON_FLAVOR as that block left it.
     */
    public static final DataFlavor[] PERSON_FLAVORS = {LOCAL_PERSON_FLAVOR};
    
    
    //@param persons is a List of roster Person objects
    public PersonTransferable(List persons)
    {
        //Clone the objects (as needed for safety)
    	this.Persons = new ArrayList();
    	Iterator iterator = persons.iterator();
    	while(iterator.hasNext())
    	{
            // Every element must be a Person, otherwise a ClassCastException escapes the
            // constructor. A clone that fails is logged and dropped, so the copy can be shorter
            // than the input.
            Person t = (Person)iterator.next();
    		try {this.Persons.add((Person)t.clone());}
    		catch(Exception e){ logger.log(Level.FINEST, "Shouldn't ever get an exception here", e);}
    	}
    }
    
    
    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        // A null argument returns false because LOCAL_PERSON_FLAVOR is non-null once the static
        // block succeeds.
        return flavor.equals(LOCAL_PERSON_FLAVOR);
    }
    
    public boolean isDataFlavorSupported(DataFlavor[] flavors) 
    {
        for (int i = 0; i < flavors.length; i++) 
        {
            if (isDataFlavorSupported(flavors[i])) 
                return true;
        }
        return false;
    }    
    
    
    public Object getTransferData(DataFlavor df) throws UnsupportedFlavorException,	IOException 
    {
        if(df.equals(LOCAL_PERSON_FLAVOR) && !LOCAL_STUDENT_FLAVOR.getHumanPresentableName().equals(df.getHumanPresentableName()))
        {
            // Hands out the internal list itself, so a receiver that modifies it changes this
            // transferable.
            return this.Persons;
        }
        else if (df.equals(LOCAL_STUDENT_FLAVOR))
        {
        	// Keeps only Student entries and preserves their order. The result is empty when no
        	// Student is present.
        	ArrayList students = new ArrayList();
        	for(int i=0;i<this.Persons.size(); i++)
        		if(this.Persons.get(i) instanceof Student)
        			students.add((Student)this.Persons.get(i));
        	return students;
        }
        else
            throw(new UnsupportedFlavorException(df));
	}
    
    
    /**
     * Callers must handle a null result when the list is empty, not an empty array.
     */
    public DataFlavor[] getTransferDataFlavors()
    {
        //With 0 Persons there is nothing to offer
        if(this.Persons.size() == 0)
            return null;
        return PERSON_FLAVORS;    
    }    
    
    
}
