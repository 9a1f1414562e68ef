package com.ti.eps.nav.host.gui.activities;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The form entry wizard requires instances of TupleGroups to represent the
 * temporary data being collected.  So that we can persist the data between 
 * form summary and data fields, create the tupleGroups in the
 * activityStarted event.
 */
public class FormActivityListener extends ActivityAdapter {

    private static final Logger log = 
        Logger.getLogger(FormActivityListener.class.getSimpleName()); 

    @Override
    public void activityStarted(ActivityEvent event) {

        ActivityConfiguration config = Activities.getInstance().getActivityData().getActivityConfiguration();
        if (config.getActivityType() == ActivityType.FORM) {
            TupleGroup tempTupleGroup = config.getFormConfiguration().getCollectListGroup();
            // Add the tuplegroup to user data and enable any related features
            TupleGroup tupleGroup = Activities.getInstance().getActivityData()
                    .addUserDataSets(new TupleGroup[]{tempTupleGroup}, true)[0];
            // Keeping the registered group means later getCollectListGroup calls return it rather
            // than a newly built one.
            config.getFormConfiguration().setCollectListGroup(tupleGroup);
            if(log.isLoggable(Level.FINE)) {
                log.fine(String.format("tupleGroup %s created", tupleGroup.getIdentifier()));   
            }
        }
    }
}
