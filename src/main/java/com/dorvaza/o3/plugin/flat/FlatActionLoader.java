package com.dorvaza.o3.plugin.flat;

import dorvaza.util.I18N;
import dorvaza.util.io.IOUtilities;
import dorvaza.util.log.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Fills in whatever an action lacks (name, label, description, image) from message bundles,
 * without overwriting values already set.
 */
public class FlatActionLoader {
    /**
     * The standard message bundle
     */
    static I18N messages = new I18N(
            "com.dorvaza.o3.plugin.flat.msg.flat");

    /**
     * Method loadActions.
     * @param flatActions the actions to be reviewed and potentially updated
     */
    public void loadActions(FlatAction[] flatActions, I18N messages) {
        // use an option class load to help resolve image resource bundles
        loadActions(flatActions, messages, getClass());
    }

    /**
     * Method loadActions.
     * @param flatActions the actions to be reviewed and potentially updated
     */
    public void loadActions(
            FlatAction[] flatActions,
            I18N messages,
            Class optionClassLoad) {
        // A null array counts as empty. Null entries are skipped.
        for (
                int i = 0, n = (flatActions == null) ? 0 : flatActions.length;
                i < n;
                i++) {

            if (flatActions[i] != null) {
                loadAction(flatActions[i], messages, optionClassLoad);
            }

        }

    }

    /**
     * Method loadAction.
     * @param flatAction the action to be reviewed and potentially updated
     */
    public void loadAction(FlatAction flatAction, I18N messages) {
        // use an option class load to help resolve image resource bundles
        loadAction(flatAction, messages, getClass());
    }

    /**
     * Method loadAction.
     * @param flatAction the action to be reviewed and potentially updated
     */
    public void loadAction(
            FlatAction flatAction,
            I18N messages,
            Class optionClassLoad) {


        String actionName = flatAction.getName(),
                label = flatAction.getLabel(),
                description = flatAction.getDescription(),
                key;

        Class imageLoader = null;

        int standardOperation = flatAction.getStandardOperation();

        byte[] imageBytes = flatAction.getImage();

        InputStream imageStream;

        // Only standard actions without a name get one. Codes 2, 3 and 4 map to drill names, and
        // any other code becomes "<unknown>".
        if ((actionName == null) && (standardOperation != -1)) {
            // standard drill operations
            switch (standardOperation) {
                case 2 :
                    actionName = "DrillTo";
                    break;
                case 3 :
                    actionName = "DrillUp";
                    break;
                case 4 :
                    actionName = "DrillTop";
                    break;
                default :
                    actionName = "<unknown>";
                    break;
            }
            // update the action name in case of use
            flatAction.setName(actionName);
        }

        // check for regular menu entries
        if (label == null) {

            // check for force standard
            if (standardOperation != -1) {
                // Standard operations always use this class's own bundle and ignore the messages
                // argument, for example "operation.3.label".
                label =
                        FlatActionLoader.messages.getString(
                                "operation."
                                        + standardOperation
                                        + ".label");
            } else if ((messages != null) && (actionName != null)) {

                // For a custom action named "Zoom" the key is "operation.Zoom.label".
                key = "operation." + actionName + ".label";
                // auto label attempt to check for message bundle
                label = messages.getString(key);

            }

        }

        // if no label found use the name
        if (label == null) {
            // update FlatAction with label
            flatAction.setLabel(actionName);
        } else {
            // update FlatAction with label
            flatAction.setLabel(label);
        }

        // The description comes from the action, then the bundle, then the label.
        if (description == null) {

            // check for force standard
            if (standardOperation != -1) {
                description =
                        FlatActionLoader.messages.getString(
                                "operation."
                                        + standardOperation
                                        + ".description");
            } else if ((messages != null) && (actionName != null)) {

                key = "operation." + actionName + ".description";
                // check for message bundle
                description = messages.getString(key);

            }

        }

        // use the label if nothing else
        if (description == null) {
            // Reads the label back after setLabel, so this fallback also covers the name.
            description = flatAction.getLabel();
        }

        flatAction.setDescription(description);

        // Only runs when no image is set, so a preset image, even an empty one, is kept.
        if (imageBytes == null) {

            key = null;

            // Standard icons resolve against this loader's class. Custom icons resolve against
            // optionClassLoad.
            if (standardOperation != -1) {
                
                // look up the standard icon resource
                key =
                        FlatActionLoader.messages.getString(
                                "operation." + standardOperation + ".icon");

                // choose the correct image load class
                imageLoader = getClass();
                
            } else if ((messages != null) && (actionName != null)) {

                // check for message bundle
                key = messages.getString("operation." + actionName + ".icon");

                // choose the correct image load class
                imageLoader = optionClassLoad;

            }

            // if used an image key, obtain the image
            if (key != null) {

                try {
                    // The key is a Class.getResourceAsStream path: relative to the class's package
                    // unless it starts with "/".
                    imageStream = imageLoader.getResourceAsStream(key);
                    // A missing resource leaves the image null instead of failing.
                    flatAction.setImage(
                        (imageStream == null) ?
                        null :
                            IOUtilities.getByteArray(imageStream)
                        );

                } catch (IOException e) {

                    // A read failure is only logged, and the image stays null.
                    Log.debug(e);
                    Log.error("Unable to get standard image for operation " +
                        standardOperation + ": " + key);

                }

            }

        } // end if bytes not found

    }
}
