/*
 * Event passed to source data load listeners; adds nothing to its base.
 */
package com.dorvaza.scorecard.editor.edf.logic;

public class DataLoadEvent extends BasicEvent {
}
