/*
 * Converts an assessment item model into a QuickPollData by first preparing a clone of the model
 * and then trying converters in a fixed order. The order is fill in the blank, short answer,
 * standard response, then custom choice, and the first non-null result is returned. Converters
 * throw LocalizableRuntimeException for configurations they recognise but cannot express, and that
 * exception reaches the caller. Any other failure, or no converter matching, ends in a generic
 * unsupported-component exception. The fill in the blank path sets the public mode flags, which
 * are only ever set to true here, so a set flag stays set for later calls on the same instance.
 */
package com.ti.eps.nav.host.quickpoll;

import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.content.augmentation.ImageAugmentation;
import com.ti.eps.content.dataModel.Answer;
import com.ti.eps.content.dataModel.ChoiceAnswer;
import com.ti.eps.content.dataModel.ComponentDataModel;
import com.ti.eps.content.dataModel.FIBAnswer;
import com.ti.eps.content.dataModel.FIBDropDownAnswer;
import com.ti.eps.content.dataModel.FIBNumberAnswer;
import com.ti.eps.content.dataModel.FIBTextAnswer;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.model.quickpoll.QuickPollData;
import com.ti.eps.nav.host.model.quickpoll.QuickPollType;
import com.ti.eps.nav.host.util.LocalizableRuntimeException;

import java.awt.Image;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class QuickpollAssessmentConverter {

  /**
   * Set when a fill in the blank answer has to be entered as text or as a number.
   */
  public boolean forceTextMode = false;
  public boolean forceNumericMode = false;

  private static final Logger log = Logger.getLogger(QuickpollAssessmentConverter.class.getSimpleName());

  /**
   * Converts Assessment component to QuickPollData.
   *
   * @param dataModel the assessment model source.
   * @param originalDevice the original target QuickPoll device.
   */
  public QuickPollData convertToQuickPollData(ComponentDataModel dataModel,
      DBUSDeviceCode originalDevice) {

    // Throwable is caught so that NullPointerException, ClassCastException or index errors raised
    // while converting all collapse into the single unsupported-component message thrown after the
    // block.
    try {
      // Preprocessing and the converters call setters on the model (answers, texts, question text,
      // image), so they work on the clone instead of the object the caller passed in.
      ComponentDataModel updatedModel = (ComponentDataModel) (dataModel.clone());
      QuickPollData model = null;
      // Labeling, quoting and image augmentation happen before any type is checked, so every
      // converter sees the prepared answers and image.
      updateModel(updatedModel);

      // Each converter returns null if it does not support the model.
      if ("OrderingQuestion".equalsIgnoreCase(updatedModel.getItemType())) {
        // This is not a LocalizableRuntimeException, so the catch below swallows it and the caller
        // gets the generic unsupported-component exception.
        throw new IllegalArgumentException("Unsupported Type");
      }
      // Order matters: standard response is tried before custom choice, so answers whose texts
      // match a QuickPollType's labels become that type rather than a lettered multiple choice.
      if ((model = getFillInTheBlankResponseModel(originalDevice, updatedModel)) != null) {
        return model;
      }
      if ((model = getOpenResponseModel(originalDevice, updatedModel)) != null) {
        return model;
      }
      if ((model = getStandardResponseModel(originalDevice, updatedModel)) != null) {
        return model;
      }
      if ((model = getCustomChoiceModel(originalDevice, updatedModel)) != null) {
        return model;
      }
    } catch (Throwable t) {
      // Only localized exceptions are rethrown, so their specific warning text reaches the caller.
      if (t instanceof LocalizableRuntimeException) {
        throw (LocalizableRuntimeException) t;
      }
    }
    // Also reached when every converter returned null, for example a non-ChoiceAnswer element that
    // none of them accepts.
    throw new LocalizableRuntimeException("Unsupported component type.",
        MessageUtils.lookupMessage("quickPoll.warning.unsupportedComponentType.text"));
  }

  private QuickPollData getFillInTheBlankResponseModel(DBUSDeviceCode originalDevice, ComponentDataModel dataModel) {
    if ("FillInBlankQuestion".equalsIgnoreCase(dataModel.getItemType())) {

      // Throw an exception if the number of answers is greater than one.
      if (dataModel.getAnswers() != null && dataModel.getAnswers().size() > 1) {
        throw new LocalizableRuntimeException("Multiple correct answers not supported.",
            MessageUtils.lookupMessage("quickPoll.warning.multipleCorrectAnswersNotSupported.text"));
      }

      // If the number of answers is 0 then let's make it an OpenResponsePollModel.
      if (dataModel.getAnswers() == null || dataModel.getAnswers().size() == 0) {
        // With no answers the blank has no expected value, so it becomes an open response with no
        // accepted answer.
        return createOpenResponseModel(originalDevice, dataModel);
      } else {

        // Let's convert FIB here.
        Vector<Answer> answers = new Vector<Answer>();
        // Only the first answer is read; if it is not a FIBAnswer the cast fails and the top-level
        // catch turns that into the generic exception.
        FIBAnswer fibReference = (FIBAnswer) dataModel.getAnswers().get(0);

        // Mark the blank in the question text.
        StringBuffer stringBuffer = new StringBuffer(dataModel.getQuestionText());
        // The blank marker is inserted at the answer's character offset, for example question
        // "2+3=" with position 4 becomes "2+3=____"; an offset outside 0 to the text length makes
        // StringBuffer throw.
        stringBuffer.insert(fibReference.getCharPosition(), "____");
        dataModel.setQuestionText(stringBuffer.toString());

        if (fibReference instanceof FIBDropDownAnswer) {

          // The drop-down's choices replace the answers, so the custom choice checks apply: 2 to 5
          // choices and at most one marked correct.
          for (ChoiceAnswer c : (Vector<ChoiceAnswer>) (Vector) ((FIBDropDownAnswer) dataModel.getAnswers().get(0)).getChoices()) {
            answers.add(c);
          }
          dataModel.setAnswers(answers);
          return getCustomChoiceModel(originalDevice, dataModel);
        } else if (fibReference instanceof FIBNumberAnswer) {
          // The answers are emptied, so the open response gets no accepted answer; only the
          // numeric flag records the answer kind.
          dataModel.setAnswers(answers);
          forceNumericMode = true;
          return createOpenResponseModel(originalDevice, dataModel);
        } else if (fibReference instanceof FIBTextAnswer) {
          dataModel.setAnswers(answers);
          forceTextMode = true;
          return createOpenResponseModel(originalDevice, dataModel);
        }
      }
    }
    // Also returned for a fill in the blank whose first answer is some other FIBAnswer subtype,
    // after the question text and answers are left unchanged.
    return null; // Return null - it's not a supported fill in the blank.
  }

  private QuickPollData getOpenResponseModel(DBUSDeviceCode originalDevice,
      ComponentDataModel dataModel) {
    // Short answer items become open responses; the single-answer rule is enforced inside
    // createOpenResponseModel.
    if ("ShortAnswerQuestion".equalsIgnoreCase(dataModel.getItemType())) {
      return createOpenResponseModel(originalDevice, dataModel);
    }
    return null; // Return null - it's not an Open Response type.
  }

  private QuickPollData createOpenResponseModel(DBUSDeviceCode originalDevice,
      ComponentDataModel dataModel) {
    try {

      if (dataModel.getAnswers() != null && dataModel.getAnswers().size() > 1) {
        throw new LocalizableRuntimeException("Multiple correct answers not supported.",
            MessageUtils.lookupMessage("quickPoll.warning.multipleCorrectAnswersNotSupported.text"));
      }

      // TODO: Should set the AverseResponseEnabled ?
      final QuickPollType type = QuickPollType.OPEN_RESPONSE;
      final String questionText = dataModel.getQuestionText();
      final boolean anonymousResponseEnabled = false;
      final boolean isAverseResponseEnabled = false;
      final Image image = dataModel.getImage();

      String openResponseModelAcceptedAnswer = null;
      // The first answer's text becomes the accepted answer; an empty text is turned into null, so
      // "no accepted answer" has one form.
      if (dataModel.getAnswers() != null && dataModel.getAnswers().size() > 0) {
        openResponseModelAcceptedAnswer = dataModel.getAnswers().get(0).getText();
        if (openResponseModelAcceptedAnswer.length() == 0) {
          openResponseModelAcceptedAnswer = null;
        }
      }

      return new QuickPollData(type, questionText, image, openResponseModelAcceptedAnswer,
          isAverseResponseEnabled, anonymousResponseEnabled, originalDevice);

    } catch (IllegalArgumentException illegalArgumentException) {
      // Any IllegalArgumentException raised while building the data is reported as an unsupported
      // question format.
      throw new LocalizableRuntimeException("Unsupported format for question.",
          MessageUtils.lookupMessage("quickPoll.warning.unsupportedQuestionFormat.text"));
    }
  }

  /**
   * Standard responses are answers whose texts match the labels of a QuickPollType.
   */
  private QuickPollData getStandardResponseModel(DBUSDeviceCode originalDevice,
      ComponentDataModel dataModel) {
    List<Answer> answers = dataModel.getAnswers();
    List<String> answerStrings = new ArrayList<String>();
    // A null answer list throws here and ends as the generic exception; any element that is not an
    // Answer means this is not a standard response.
    for (Object o : answers) {
      if (o instanceof Answer) {
        answerStrings.add(((Answer) o).getText());
      } else {
        return null; // Return null, not a standard response.
      }
    }

    boolean foundMatch = false;
    QuickPollType quickPollType = null;
    // The first QuickPollType, in enum declaration order, whose labels match the answer texts is
    // chosen.
    for (QuickPollType type : QuickPollType.values()) {
      if (type.areLabelsEqual(answerStrings)) {
        foundMatch = true;
        quickPollType = type;
        break;
      }
    }

    if (!foundMatch) {
      return null;
    }

    return createStandardResponseModel(dataModel, originalDevice, answers, quickPollType);
  }

  /**
   * Tests to see if the conditions are true and returns a QuickPollData for them.
   */
  private QuickPollData getCustomChoiceModel(DBUSDeviceCode originalDevice,
      ComponentDataModel dataModel) {
    List<Answer> answers = dataModel.getAnswers();
    List<String> answerStrings = new ArrayList<String>();

    final int numberOfAnswers = answers.size();
    int numberOfCorrectAnswers = 0;

    // Every element must be a ChoiceAnswer; one other element returns null, and since this
    // converter runs last, the caller then throws the generic exception.
    for (Object o : answers) {
      if (o instanceof ChoiceAnswer) {
        ChoiceAnswer answer = (ChoiceAnswer) o;
        numberOfCorrectAnswers += (answer.getCorrect()) ? 1 : 0;
      } else {
        return null; // Return null, not a Custom Choice.
      }
    }

    // Make sure that there are between 2 and 5 answers.
    if (numberOfAnswers < 2 || numberOfAnswers > 5) {
      throw new LocalizableRuntimeException("Unsupported number of custom choices.",
          MessageUtils.lookupMessage("quickPoll.warning.unsupportedNumberOfCustomChoices.text"));
    }

    // Ensure there are not more than one correct answer.
    if (numberOfCorrectAnswers > 1) {
      throw new LocalizableRuntimeException("Multiple correct answers not supported.",
          MessageUtils.lookupMessage("quickPoll.warning.multipleCorrectAnswersNotSupported.text"));
    }

    // Create the Custom Choices model and return it.
    return createCustomChoicesModel(dataModel, originalDevice, answers);
  }

  /**
   * Method that updates the model before conversion.
   * 
   * @param updatedModel
   */
  private void updateModel(ComponentDataModel updatedModel) {
    // Label MC on Image answers and apply the ImageAugmentation.
    updateModelForMCOnImage(updatedModel);
  }

  /**
   * Create the Custom Choices QuickPollModel.
   */
  private QuickPollData createCustomChoicesModel(ComponentDataModel dataModel,
      DBUSDeviceCode originalDevice, List answers) {

    try {
      final boolean isAverseResponseEnabled = false;
      final String questionText = dataModel.getQuestionText();
      final boolean anonymousResponseEnabled = false;
      final Image image = dataModel.getImage();

      String openResponseModelAcceptedAnswer = null;
      QuickPollType quickPollType = null;

      // The answer count picks the lettered type, for example 3 answers give
      // MULTIPLE_CHOICE_A_THRU_C.
      switch (answers.size()) {
        case 2:
          quickPollType = QuickPollType.MULTIPLE_CHOICE_A_THRU_B;
        break;
        case 3:
          quickPollType = QuickPollType.MULTIPLE_CHOICE_A_THRU_C;
        break;
        case 4:
          quickPollType = QuickPollType.MULTIPLE_CHOICE_A_THRU_D;
        break;
        case 5:
          quickPollType = QuickPollType.MULTIPLE_CHOICE_A_THRU_E;
        break;

        default:
        throw new LocalizableRuntimeException("Only 2-5 custom choices are supported.",
                  MessageUtils.lookupMessage("quickPoll.warning.unsupportedNumberOfCustomChoices.text"));
      }

      List<String> customChoices = new ArrayList<String>();

      for (int i = 0; i < answers.size(); i++) {

        Object o = answers.get(i);
        if (o instanceof Answer) {
          ChoiceAnswer answer = (ChoiceAnswer) o;
          customChoices.add(answer.getText());

          if (answer.getCorrect()) {
            // The label at the answer's index is paired with its text, for example a correct third
            // answer "Blue" gives the label at index 2, a space, then "Blue".
            final String CHOICE = quickPollType.getAnswerLabels().get(i);
            openResponseModelAcceptedAnswer = CHOICE + " " + answer.getText();
          }
        } else {
          return null; // Return null, not an answer.
        }
      }

      return new QuickPollData(quickPollType, questionText, image,
          openResponseModelAcceptedAnswer, customChoices, isAverseResponseEnabled,
          anonymousResponseEnabled, originalDevice);

    } catch (IllegalArgumentException illegalArgumentException) {
      throw new LocalizableRuntimeException("Unsupported format for question.",
          MessageUtils.lookupMessage("quickPoll.warning.unsupportedQuestionFormat.text"));
    }
  }

  /**
   * Method that handles the updates of the mc on image.
   * 
   * @param dataModel
   */
  private void updateModelForMCOnImage(ComponentDataModel dataModel) {
    // Labeling runs before augmentImage, which receives the model, so the image is built from the
    // final label texts.
    if ("MCOnImageQuestion".equalsIgnoreCase(dataModel.getItemType())) {
      ensureMCOnImageLabeled(dataModel);
    }

    try {
      // Augmentation is applied to every item type, not only MC on image.
      dataModel.setImage(ImageAugmentation.augmentImage(dataModel, false));
    } catch (Throwable t) {
      // A failed augmentation is only logged at FINE, and the model keeps the image it had.
      log.log(Level.FINE, "Exception annotating image", t);
    }

    // Quoting runs after augmentation, so the quotes appear in the poll answer texts but not in
    // what augmentImage read.
    if ("MCOnImageQuestion".equalsIgnoreCase(dataModel.getItemType())) {
      quoteMCOnImageLabels(dataModel);
    }
  }

  /**
   * Surrounds each MC on Image answer text with double quotes.
   * 
   * @param dataModel
   */
  private void quoteMCOnImageLabels(ComponentDataModel dataModel) {
    for (Object o : dataModel.getAnswers()) {
      if (o instanceof Answer) {
        Answer answer = (Answer) o;
        // For example, a label A becomes "A" wrapped in double quotes.
        answer.setText("\"" + answer.getText() + "\"");
        if (answer.getText() == null) {
        }
      } else {
        throw new LocalizableRuntimeException("Unsupported format for question.",
            MessageUtils.lookupMessage("quickPoll.warning.unsupportedQuestionFormat.text"));
      }
    }
  }

  /**
   * Keeps the answer texts as labels if every answer has text; otherwise relabels all answers
   * with letters starting at A.
   * 
   * @param dataModel
   */
  private void ensureMCOnImageLabeled(ComponentDataModel dataModel) {
    boolean useTextAsLabels = true;
    for (Object o : dataModel.getAnswers()) {
      if (o instanceof Answer) {
        Answer answer = (Answer) o;
        // A single null or empty text switches every answer to letters, for example texts Red,
        // empty, Blue become A, B, C.
        if (answer.getText() == null || answer.getText().length() == 0) {
          useTextAsLabels = false;
        }
      } else {
        throw new LocalizableRuntimeException("Unsupported format for question.",
            MessageUtils.lookupMessage("quickPoll.warning.unsupportedQuestionFormat.text"));
      }
    }

    char labelChar = 'A';
    // The first pass already threw on any non-Answer element, so every element here is relabeled.
    for (Object o : dataModel.getAnswers()) {
      if (o instanceof Answer) {
        Answer answer = (Answer) o;
        final String CHOICE_LETTER;
        if (useTextAsLabels) {
          CHOICE_LETTER = answer.getText();
        } else {
          CHOICE_LETTER = labelChar + "";
          labelChar++;
        }
        answer.setText(CHOICE_LETTER);
      }
    }
  }

  /**
   * Method to create a new standard response QuickPollData model.
   */
  private QuickPollData createStandardResponseModel(ComponentDataModel dataModel,
      DBUSDeviceCode originalDevice, List<Answer> answers, QuickPollType quickPollType) {

    try {
      final boolean isAverseResponseEnabled = false;
      final String questionText = dataModel.getQuestionText();
      final boolean anonymousResponseEnabled = false;
      final Image image = dataModel.getImage();

      String openResponseModelAcceptedAnswer = null;

      for (Answer answer : answers) {
        if (answer instanceof ChoiceAnswer) {
          ChoiceAnswer choiceAnswer = (ChoiceAnswer) answer;

          // Only answers marked correct are matched against the type's labels, ignoring case. The
          // accepted answer takes the label's own spelling, not the answer text.
          if (choiceAnswer.getCorrect()) {
            for (String s : quickPollType.getAnswerLabels()) {
              if (s.equalsIgnoreCase(choiceAnswer.getText())) {
                if (openResponseModelAcceptedAnswer == null) {
                  openResponseModelAcceptedAnswer = s;
                } else {
                  // A second correct answer matching a label is rejected; correct answers that
                  // match no label are ignored.
                  throw new LocalizableRuntimeException("Multiple correct answers not supported.",
                      MessageUtils
                          .lookupMessage("quickPoll.warning.multipleCorrectAnswersNotSupported.text"));
                }
              }
            }
          }
        }
      }

      // The accepted answer stays null when no correct answer matched a label.
      return new QuickPollData(quickPollType, questionText, image,
          openResponseModelAcceptedAnswer, isAverseResponseEnabled, anonymousResponseEnabled,
          originalDevice);

    } catch (IllegalArgumentException illegalArgumentException) {
      throw new LocalizableRuntimeException("Unsupported format for question.",
          MessageUtils.lookupMessage("quickPoll.warning.unsupportedQuestionFormat.text"));
    }
  }

  /**
   * Determine if the answers and the labels are equal
   * 
   * @param answers list of answers as response.
   * @param labels list of labels
   */
  private boolean isEqual(List<Answer> answers, List<String> labels) {

    // There has to be at least one answer.
    if (labels.size() == 0) {
      return false;
    }

    if (labels.size() != answers.size()) {
      return false;
    }

    for (int i = 0; i < labels.size(); i++) {

      if (!labels.get(i).equalsIgnoreCase(answers.get(i).getText())) {
        return false;
      }
    }
    return true;
  }
}
