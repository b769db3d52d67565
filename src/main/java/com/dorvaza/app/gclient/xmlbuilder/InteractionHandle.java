package com.dorvaza.app.gclient.xmlbuilder;

import com.dorvaza.app.gclient.xmlbuilder.spec.Interaction;

/**
 * This class is responsible for holding references to interactions.
 * <br/>When decoding an item in the xml specification, states if the item belongs to an interaction class or to a program instance.
 *
 */
public class InteractionHandle
{
    /**
     * Set once by the constructor and never changed; no null check, so getInteraction may return
     * null.
     */
    private Interaction interaction;
    /**
     * Name of the program instance the interaction is resolved against; only used for
     * GuiInteraction items by the bar builders.
     */
    private String programInstanceName;
    
    /**
     * Constructor
     * @param interaction
     * @param programInstanceName
     */
    public InteractionHandle(Interaction interaction, String programInstanceName)
    {
        super();
        this.interaction = interaction;
        this.programInstanceName = programInstanceName;
    }

    /**
     * @return Returns the interaction.
     */
    public Interaction getInteraction()
    {
        return interaction;
    }
    /**
     * @return Returns the programInstanceName.
     */
    public String getProgramInstanceName()
    {
        return programInstanceName;
    }
}
