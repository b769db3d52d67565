/*
 * Unmarshals a program instance XML and registers first its interactions and then its templates in
 * a GProgramContext for one program instance. It then checks the menu and tool bar trees built
 * from them. References to names that are not defined must be left out rather than fail, and
 * templates marked createItem false add their items in place.
 */
package com.dorvaza.app.gclient.xmlbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorvaza.app.gclient.xmlbuilder.spec.ProgramInstance;

import java.io.StringReader;

import org.junit.Test;

/**
 * Menus and tool bars built from the templates of a program instance XML: submenus for nested
 * templates, flattened ones when createItem is false, references, groups, and what is not found
 * left out.
 */
public class MenuTemplatesTest {

    /**
     * Group g refers to a, missing and b, while the bar template includes file by reference, a
     * flat template, a nested sub menu that holds the group, and a reference to an unknown
     * template.
     */
    static final String XML = "<programInstance xmlns='http://www.builder-spec.example/XMLBuilder'>"
        + "<programInteractions>"
        + "<guiInteraction name='a'/><guiInteraction name='b'/>"
        + "<interactionGroup name='g'><interactionRef name='a'/><interactionRef name='missing'/>"
        + "<interactionRef name='b'/></interactionGroup>"
        + "</programInteractions><templates>"
        + "<menuTemplate name='file' i18n='fileMenu' createItem='true'>"
        + "<interactionRef name='a'/><separator/><interactionRef name='nothere'/></menuTemplate>"
        + "<menuTemplate name='bar'>"
        + "<templateRef name='file'/>"
        + "<menuTemplate name='flat' createItem='false'><interactionRef name='b'/></menuTemplate>"
        + "<menuTemplate name='sub' i18n='subMenu'><interactionGroupRef name='g'/></menuTemplate>"
        + "<templateRef name='unknown'/>"
        + "</menuTemplate>"
        + "<toolBarTemplate name='tb'><interactionGroupRef name='g'/><separator/>"
        + "<templateRef name='none'/></toolBarTemplate>"
        + "<toolBarTemplate name='tb2'><templateRef name='tb'/><interactionRef name='a'/></toolBarTemplate>"
        + "</templates></programInstance>";

    @Test
    public void menusAndToolBarsFollowTheirTemplates() throws Exception {
        ProgramInstance pi = ProgramInstance.unmarshal(new StringReader(XML));
        GClientProgramInstance instance = new GClientProgramInstance();
        instance.init("inst", "Instance");
        GProgramContext context = new GProgramContext();
        context.addProgramInteractions(null, pi.getProgramInteractions(), instance);
        context.addTemplates(pi.getTemplates(), instance);

        // Only the two references that resolve, a and b, end up in the group.
        assertEquals(2, context.getInteractionGroup("g").length);

        GMenuItem bar = context.getMenuTemplate("bar");
        // The three children of bar are the referenced file menu, the b item from the flat
        // template and the sub menu; the unknown reference adds nothing.
        assertEquals(3, bar.getChildCount());
        GMenuItem file = bar.getChild(0);
        assertEquals("file", file.getName());
        assertEquals("fileMenu", file.getI18NKey());
        // file keeps a and the separator, but the reference to nothere is dropped, which leaves 2
        // children.
        assertEquals(2, file.getChildCount());
        assertEquals("a", file.getChild(0).getInteraction().getInteraction().getName());
        assertEquals(true, file.getChild(1).isSeparator());
        // the flat template adds its items, not a submenu
        assertEquals("b", bar.getChild(1).getInteraction().getInteraction().getName());
        GMenuItem sub = bar.getChild(2);
        assertEquals("subMenu", sub.getI18NKey());
        assertEquals(2, sub.getChildCount());
        // Items from the group carry the name of the program instance passed at registration, here
        // inst.
        assertEquals("inst", sub.getChild(1).getInteraction().getProgramInstanceName());

        GItem[] tb = context.getToolBarTemplate("tb");
        // tb holds the group's 2 items and the separator, and the reference to none adds nothing.
        assertEquals(3, tb.length);
        assertEquals(true, tb[2].isSeparator());
        GItem[] tb2 = context.getToolBarTemplate("tb2");
        // tb2 inlines the three items of tb and adds a, for 4 in all, and it reuses the same item
        // objects as tb.
        assertEquals(4, tb2.length);
        assertEquals(tb[0], tb2[0]);
        // A name that was never defined as a tool bar template gives null.
        assertNull(context.getToolBarTemplate("none"));
    }
}
