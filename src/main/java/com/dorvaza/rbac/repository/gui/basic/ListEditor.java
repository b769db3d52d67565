/*
 * Base panel for editing a ListEditorModel: subclasses supply the titles and an object editor, and
 * move values between the GUI and the model's selected object. Selecting a row calls model.select
 * and then storeObjectInGui; edits report through objectEditorWasModified, which locks the list
 * and the add button and enables Apply and Cancel. Apply runs storeGuiInObject and then
 * model.writeObject, and unlocks only when the write reports success; Cancel reloads the object
 * into the GUI. A DATA_CHANGED_EVENT from the model refreshes the list, clears the selection and
 * drops the modified state.
 */
package com.dorvaza.rbac.repository.gui.basic;

import dorvaza.util.I18N;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Editor of a list of objects: the list on the left, the editor of the selected object on the
 * right with Apply and Cancel. While the object has unapplied changes the list is locked.
 */
public abstract class ListEditor extends JPanel {

    protected I18N bundle;

    private ListEditorModel model;
    private JList list;
    /**
     * Adapts the model for the JList without holding any data of its own, so changed() must be
     * called after each model change for the list to show it.
     */
    private ElementsListModel listModel = new ElementsListModel();
    private JButton applyButton;
    private JButton cancelButton;
    private JButton addButton;
    private JButton removeButton;

    /**
     * @param editableList whether objects can be added to and removed from the list
     */
    public ListEditor(ListEditorModel model, I18N bundle, boolean editableList) {
        this.model = model;
        this.bundle = bundle;
        setLayout(new BorderLayout());

        list = new JList(listModel);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Adjusting events are skipped, so a selection drag calls selectionChanged only
                // once, when it ends.
                if (!e.getValueIsAdjusting()) {
                    selectionChanged();
                }
            }
        });
        JPanel listPanel = new JPanel(new BorderLayout());
        listPanel.setBorder(BorderFactory.createTitledBorder(getListTitle()));
        listPanel.add(new JScrollPane(list), BorderLayout.CENTER);
        if (editableList) {
            JPanel listButtons = new JPanel(new FlowLayout());
            addButton = new JButton(getAddButtonTitle());
            removeButton = new JButton(getRemoveButtonTitle());
            addButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    ListEditor.this.model.addNewObject();
                    listModel.changed();
                    // The last index is selected after the refresh, which relies on addNewObject
                    // appending at the end; the new object is then marked modified right away, so
                    // it must be applied or cancelled.
                    list.setSelectedIndex(ListEditor.this.model.getSize() - 1);
                    objectEditorWasModified();
                }
            });
            removeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The list is refreshed only when the model reports a removal; clearing the
                    // selection then disables the object editor and the remove button through
                    // selectionChanged.
                    if (ListEditor.this.model.removeSelected()) {
                        listModel.changed();
                        list.clearSelection();
                    }
                }
            });
            listButtons.add(addButton);
            listButtons.add(removeButton);
            listPanel.add(listButtons, BorderLayout.SOUTH);
        }

        JPanel objectPanel = new JPanel(new BorderLayout());
        objectPanel.setBorder(BorderFactory.createTitledBorder(getObjectPanelTitle()));
        objectPanel.add(createObjectEditorPanel(), BorderLayout.CENTER);
        JPanel objectButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        applyButton = new JButton(bundle.getString("apply"));
        cancelButton = new JButton(bundle.getString("cancel"));
        applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                applyModifications();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelModifications();
            }
        });
        objectButtons.add(applyButton);
        objectButtons.add(cancelButton);
        objectPanel.add(objectButtons, BorderLayout.SOUTH);

        add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, listPanel, objectPanel), BorderLayout.CENTER);

        model.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // The name is compared with ==, so the model must fire with that same String
                // constant instance.
                if (evt.getPropertyName() == ListEditorModel.DATA_CHANGED_EVENT) {
                    listModel.changed();
                    list.clearSelection();
                    setModified(false);
                }
            }
        });
        // The editor starts unmodified and disabled because nothing is selected yet.
        setModified(false);
        setObjectEditorEnabled(false);
    }

    public ListEditorModel getModel() {
        return model;
    }

    /** Shows the model's selected object in the editor. */
    public abstract void storeObjectInGui();

    /** Puts the editor's values into the model's selected object. */
    public abstract void storeGuiInObject();

    /**
     * Called from the ListEditor constructor, like the title getters, so it runs before the
     * subclass's own field initializers and constructor body.
     */
    public abstract JPanel createObjectEditorPanel();

    public abstract String getListTitle();

    public abstract String getObjectPanelTitle();

    public abstract String getAddButtonTitle();

    public abstract String getRemoveButtonTitle();

    public abstract void setObjectEditorEnabled(boolean enabled);

    /** Called by the object editor when its values were changed. */
    public void objectEditorWasModified() {
        setModified(true);
    }

    public void applyModificationsSuccess() {
        setModified(false);
    }

    protected void applyModifications() {
        storeGuiInObject();
        // When writeObject returns false the modified state stays, so the values can be corrected
        // and applied again, or cancelled.
        if (model.writeObject()) {
            applyModificationsSuccess();
        }
    }

    protected void cancelModifications() {
        // Refills the GUI from the selected object, which discards any unapplied edits.
        storeObjectInGui();
        setModified(false);
    }

    private void selectionChanged() {
        // getSelectedIndex is -1 when nothing is selected, and model.select receives that -1 too;
        // the editor is then disabled without being filled.
        model.select(list.getSelectedIndex());
        boolean selected = list.getSelectedIndex() != -1;
        if (selected) {
            storeObjectInGui();
        }
        setObjectEditorEnabled(selected);
        if (removeButton != null) {
            removeButton.setEnabled(selected);
        }
    }

    private void setModified(boolean modified) {
        // While the panel is modified, the list and the add button are disabled so the selection
        // cannot move away from unapplied edits; the remove button is left as selectionChanged set
        // it.
        list.setEnabled(!modified);
        applyButton.setEnabled(modified);
        cancelButton.setEnabled(modified);
        if (addButton != null) {
            addButton.setEnabled(!modified);
        }
    }

    private class ElementsListModel extends AbstractListModel {
        public int getSize() {
            return model.getSize();
        }

        public Object getElementAt(int index) {
            return model.getObject(index);
        }

        void changed() {
            // Reports the whole range, with Integer.MAX_VALUE as the end, so the JList re-reads
            // the size and every element.
            fireContentsChanged(this, 0, Integer.MAX_VALUE);
        }
    }
}
