/*
 * Turns the parsed XML program spec into name-keyed tables of interactions, interaction groups,
 * menu templates and tool bar templates. addProgramInteractions has to run before addTemplates,
 * because templates resolve interaction and group references by name while they are built, and
 * unresolved names are logged and dropped. Order inside each call matters too: interactions are
 * registered before groups, and a template can refer only to templates added before it. Menu
 * templates become trees of GMenuItem, and tool bars become flat GItem arrays.
 */
package com.dorvaza.app.gclient.xmlbuilder;

import com.dorvaza.app.gclient.GProgramAction;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GProgramInstance;
import com.dorvaza.app.gclient.xmlbuilder.spec.ActionInteraction;
import com.dorvaza.app.gclient.xmlbuilder.spec.Interaction;
import com.dorvaza.app.gclient.xmlbuilder.spec.InteractionGroup;
import com.dorvaza.app.gclient.xmlbuilder.spec.InteractionGroupRef;
import com.dorvaza.app.gclient.xmlbuilder.spec.InteractionRef;
import com.dorvaza.app.gclient.xmlbuilder.spec.MenuTemplate;
import com.dorvaza.app.gclient.xmlbuilder.spec.MenuTemplateItem;
import com.dorvaza.app.gclient.xmlbuilder.spec.ProgramInteractions;
import com.dorvaza.app.gclient.xmlbuilder.spec.Templates;
import com.dorvaza.app.gclient.xmlbuilder.spec.ToolBarTemplate;
import com.dorvaza.app.gclient.xmlbuilder.spec.ToolBarTemplateItem;

import dorvaza.util.I18N;
import dorvaza.util.app.program.ProgramAction;
import dorvaza.util.log.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds all the information related to the components of the program.
 */
public class GProgramContext {
	/**
	 * All four maps are keyed by name. A later entry with the same name replaces the earlier one;
	 * only for interactions is the replacement logged, at debug level.
	 */
	protected HashMap interactions;
	protected HashMap interactionGroups;
	protected HashMap menuItems;
	protected HashMap toolBars;

	public GProgramContext ()
	{
		interactions = new HashMap();
		interactionGroups = new HashMap();
		menuItems = new HashMap();
		toolBars = new HashMap();
	}

	/**
	 * Adds the interactions to this context
	 */
	public void addProgramInteractions (GProgramFrame pf, ProgramInteractions ias, GProgramInstance instance)
	{
		int count = ias.getActionInteractionCount();
		for (int up=0; up<count; up++)
		{
			ActionInteraction ai = ias.getActionInteraction(up);

			// The action is looked up only to install i18n; when it is missing a warning is
			// logged, but the interaction is still registered.
			ProgramAction pa = pf.getGProgramModel().getCommander().getProgramAction(ai.getActionName());
			if (pa != null)
				installI18N (pa, instance);
			else
				Log.warning("Action not found: " + ai.getActionName() + " for interaction: " + ai.getName());

			// Each handle records the registering instance's name with the interaction.
			addInteraction (ai, instance.getName());
		}

		count = ias.getGuiInteractionCount();
		for (int up=0; up<count; up++)
		{
			addInteraction (ias.getGuiInteraction(up), instance.getName());
		}

		count = ias.getInteractionGroupCount();
		for (int up=0; up<count; up++)
		{
			addInteractionGroup (pf, ias.getInteractionGroup(up), instance);
		}
	}

	/**
	 * Adds the templates to this context
	 */
	public void addTemplates (Templates ts, GProgramInstance instance)
	{
		// instance may be null here, and then every menu item built carries a null instance name.
		String instanceName = instance == null ? null : instance.getName();

		int count = ts.getMenuTemplateCount();
		for (int up=0; up<count; up++)
		{
			addMenuTemplate (ts.getMenuTemplate(up), instanceName);
		}

		count = ts.getToolBarTemplateCount();
		for (int up=0; up<count; up++)
		{
			addToolBarTemplate (ts.getToolBarTemplate(up));
		}
	}

	public InteractionHandle getInteraction (String name)
	{
		return (InteractionHandle)interactions.get(name);
	}

	private void addInteraction (Interaction interaction, String programInstanceName)
	{
		InteractionHandle ih = new InteractionHandle (interaction, programInstanceName);
		// put returns the previous value, so a non-null result means the name was already
		// registered.
		if (interactions.put(interaction.getName(), ih) != null)
			Log.debug ("Interaction with name: " + interaction.getName() + " replaced");
	}

	private void addInteractionGroup (GProgramFrame pf, InteractionGroup ig,  GProgramInstance programInstance)
	{
		InteractionHandle[] ihs = null;
		/*
		 * Case where the interaction group is empty.
		 * We will consider this empty interaction group as a reference to the group
		 * defined inside the program instances.
		 * (i.e. like a NameReference)
		 */
		int count = ig.getInteractionRefCount();
		// An empty group acts as a reference resolved by name through the instance. Only a
		// GProgramInstanceExtension can supply its interactions, and a null result drops the group
		// with a warning.
		if (count == 0)
		{
			if (!(programInstance instanceof GProgramInstanceExtension))
			{
				XmlIntegratorBuilder.warning("Invalid interaction group: " + ig.getName() + " is empty. Instance: " + programInstance.getName());
				return;
			}
			Interaction[] intrs = ((GProgramInstanceExtension)programInstance).getInteractionGroup(pf, ig.getName());
			if (intrs == null)
			{
				XmlIntegratorBuilder.warning("Group " + ig.getName() + " not found");
				return;
			}
			ArrayList ts = new ArrayList();
			count = intrs.length;
			for (int up=0; up<count; up++)
			{
				// These handles are built fresh from the instance's Interaction objects and are
				// not added to the interactions map, so they can be reached only through this
				// group.
				ts.add (new InteractionHandle(intrs[up], programInstance.getName()));
			}
			ihs = new InteractionHandle[ts.size()];
			ts.toArray(ihs);
		}
		else
		{
			ArrayList ts = new ArrayList();
			for (int up=0; up<count; up++)
			{
				// Resolves only against interactions registered earlier. For example, if a group
				// names "a", "b" and "c" and "b" is unknown, the stored array is [a, c].
				InteractionHandle ih = getInteraction(ig.getInteractionRef(up).getName());
				if (ih == null)
				{
					Log.warning ("Interaction "+ig.getInteractionRef(up).getName()+" not found for group: "+ig.getName());
				}
				else
					ts.add(ih);
			}
			ihs = new InteractionHandle[ts.size()];
			ts.toArray(ihs);
		}
		// A group whose references all fail is stored as an empty array, not null, so later
		// lookups find it but add no items.
		interactionGroups.put(ig.getName(), ihs);
	}

	public InteractionHandle[] getInteractionGroup (String name)
	{
		return (InteractionHandle[])interactionGroups.get(name);
	}

	private void addMenuTemplate (MenuTemplate mt, String programInstanceName)
	{
		// This name check applies only to top-level templates; nested ones go straight to
		// buildMenuItem.
		if (mt.getName() == null)
		{
			Log.warning ("A template on the first level must have a name");
			return;
		}
		buildMenuItem (mt,programInstanceName,false);
	}

	public GMenuItem getMenuTemplate (String name)
	{
		return (GMenuItem)menuItems.get(name);
	}

	private void addToolBarTemplate (ToolBarTemplate tt)
	{
		GItem[] toolBarItems = buildToolBarItems (tt);
		toolBars.put(tt.getName(), toolBarItems);
	}

	public GItem[] getToolBarTemplate (String name)
	{
		return (GItem[])toolBars.get(name);
	}

	/**
	 * Registers the root under the template name before its items are processed, so nested
	 * templates are also registered and can be referenced later by name.
	 */
	private GMenuItem buildMenuItem (MenuTemplate mt, String programInstanceName, boolean isNested)
	{
		GMenuItem rootItem = new GMenuItem(mt.getName(), mt.getI18n(),programInstanceName);
		menuItems.put(mt.getName(), rootItem);
		GMenuItem parentItem = rootItem;

		// An extra wrapping item is created when createItem is explicitly true, or when it is
		// absent and the template is nested; items then go under that child. A nested template
		// without createItem gives root, then submenu, then items, and since the caller copies
		// only the root's children, the parent gains one submenu. A top-level template without
		// createItem keeps its items directly under the root.
		if ((mt.hasCreateItem() && mt.getCreateItem()) ||
			 (mt.hasCreateItem() == false && isNested))
		{
			GMenuItem newMenuItem = new GMenuItem (mt.getName(), mt.getI18n(),programInstanceName);
			rootItem.addChild (newMenuItem);
			parentItem = newMenuItem;
		}
		// Get all the items of the menu
		int count = mt.getMenuTemplateItemCount();
		for (int up=0; up<count; up++)
		{
			addMenuTemplateItem (parentItem, mt.getMenuTemplateItem(up),programInstanceName);
		}
		return rootItem;
	}
	private void addMenuTemplateItem (GMenuItem parent,MenuTemplateItem mti,String programInstanceName)
	{
		if (mti.getSeparator() != null)
		{
			parent.addChild (new GMenuItem());
		}
		else if (mti.getInteractionRef() != null)
		{
			InteractionRef ir = mti.getInteractionRef();
			InteractionHandle interactionHandle = getInteraction(ir.getName());
			if (interactionHandle != null)
			{
				parent.addChild (new GMenuItem(interactionHandle));
			}
			else
			{
				Log.warning("Interaction not found: " + ir.getName());
			}
		}
		else if (mti.getInteractionGroupRef() != null)
		{
			InteractionGroupRef igr = mti.getInteractionGroupRef();
			InteractionHandle[] handles = getInteractionGroup (igr.getName());
			if (handles != null)
			{
				for (int up=0; up<handles.length; up++)
				{
					parent.addChild (new GMenuItem(handles[up]));
				}
			}
			else
			{
				Log.warning("Interaction group not found: " + igr.getName());
			}
		}
		else
		{
			// Referenced and inline templates are spliced in: the root's children, not the root
			// itself, are added to parent, so several menus can share the same GMenuItem objects.
			GMenuItem rootChild = null;
			if (mti.getTemplateRef() != null)
			{
				// Resolves only against templates registered before this one.
				rootChild = getMenuTemplate(mti.getTemplateRef().getName());
				if (rootChild == null)
				{
					Log.warning("MenuTemplate not found: " + mti.getTemplateRef().getName());
					return;
				}
			}
			else if (mti.getMenuTemplate() != null)
			{
				MenuTemplate mt = mti.getMenuTemplate();
				rootChild = buildMenuItem (mt,programInstanceName,true);
			}
			else
			{
				Log.warning("Invalid MenuTemplateItem, no option specified");
				return;
			}
			int count = rootChild.getChildCount();
			for (int up=0; up<count; up++)
			{
				parent.addChild (rootChild.getChild(up));
			}
		}
	}
	private GItem[] buildToolBarItems (ToolBarTemplate tt)
	{
		int count = tt.getToolBarTemplateItemCount();
		ArrayList al = new ArrayList();
		for (int up=0; up<count; up++)
		{
			ToolBarTemplateItem tti = tt.getToolBarTemplateItem(up);
			if (tti.getSeparator() != null)
			{
				// A GItem made with the no-argument constructor is a separator.
				al.add (new GItem());
			}
			else if (tti.getInteractionRef() != null)
			{
				InteractionHandle interactionHandle = getInteraction(tti.getInteractionRef().getName());
				if (interactionHandle == null)
				{
					Log.warning("Interaction not found: " + tti.getInteractionRef().getName());
				}
				else
					al.add (new GItem(interactionHandle));
			}
			else if (tti.getInteractionGroupRef() != null)
			{
				InteractionHandle[] ihs = getInteractionGroup(tti.getInteractionGroupRef().getName());
				if (ihs != null)
				{
					for (int g=0, gcount=ihs.length; g<gcount; g++)
					{
						if (ihs[g] == null) {
							continue;
						}
						al.add (new GItem(ihs[g]));
					}
				}
				else
				{
					Log.warning("Interaction Group not found: " + tti.getInteractionGroupRef().getName());
				}
			}
			else if (tti.getTemplateRef() != null)
			{
				// The referenced tool bar must already be registered; its items are copied in, so
				// the same GItem objects appear in both arrays.
				GItem[] tbtemplate = getToolBarTemplate (tti.getTemplateRef().getName());
				if (tbtemplate != null)
				{
					for (int g=0, gcount=tbtemplate.length; g<tbtemplate.length; g++)
					{
						al.add (tbtemplate[g]);
					}
				}
				else
				{
					Log.warning ("ToolBarTemplate not found: " + tti.getTemplateRef().getName());
				}
			}
			else
			{
				Log.warning ("Invalid ToolBarTemplateItem, choice not specified");
			}
		}

		// now build the item array
		GItem[] tbs = new GItem[al.size()];
		al.toArray(tbs);
		return tbs;
	}

	private void installI18N (ProgramAction pa, GProgramInstance programInstance)
	{
		// A bundle is set only on a GProgramAction that has none yet, and only when the instance
		// is a GProgramInstanceExtension returning a non-null bundle. An action that already has
		// i18n keeps it, so the first instance that supplies one wins. readDefaultValues is called
		// right after setI18N, once the bundle is in place.
		if (pa instanceof GProgramAction == false)
			return;
		GProgramAction gpa = (GProgramAction)pa;
		if (gpa.getI18N() != null)
			return;

		I18N i18n = null;
		if (programInstance instanceof GProgramInstanceExtension)
			i18n = ((GProgramInstanceExtension)programInstance).getI18N();
		if (i18n != null)
		{
			gpa.setI18N(i18n);
			gpa.readDefaultValues();
		}
	}
}
