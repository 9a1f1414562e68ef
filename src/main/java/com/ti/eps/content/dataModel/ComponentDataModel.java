package com.ti.eps.content.dataModel;

import java.awt.Image;
import java.util.Vector;

/**
 * One assessment item. itemType names its kind (MultipleChoiceQuestion, FillInBlankQuestion,
 * OrderingQuestion, ShortAnswerQuestion, MCOnImageQuestion, ConnectPointsQuestion, Explanation,
 * ...); the answers are the subclasses of Answer that kind uses. responseType is 0 when one
 * choice is picked and 1 when several are.
 */
public class ComponentDataModel extends MaterialDataModel implements Cloneable {
    String itemType = "";
    /**
     * The reader sets 1 when any response of the item has rcardinality Multiple and never sets it
     * back.
     */
    int responseType;
    Vector<Answer> answers = new Vector<Answer>();

    public String getItemType() {
        return itemType;
    }

    public String getQuestionText() {
        return text;
    }

    public void setQuestionText(String text) {
        this.text = text;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public Vector<ImageLabel> getQuestionImageLabels() {
        return imageLabels;
    }

    public int getResponseType() {
        return responseType;
    }

    public Vector<Answer> getAnswers() {
        return answers;
    }

    public void setAnswers(Vector<Answer> answers) {
        // Keeps the given vector itself, not a copy.
        this.answers = answers;
    }

    /** A copy whose text, image, answer list and answer texts can change without touching this one. */
    @Override
    public Object clone() {
        try {
            ComponentDataModel copy = (ComponentDataModel) super.clone();
            // Without a new list the copy would add to and remove from this item's answers.
            copy.answers = new Vector<Answer>();
            for (Answer a : answers)
                copy.answers.add(a.copy());
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }
}
