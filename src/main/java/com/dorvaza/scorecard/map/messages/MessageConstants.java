/*
 * Declares the message name for opening a strategy map in edition.
 */
package com.dorvaza.scorecard.map.messages;

public interface MessageConstants {

  public static final String OPEN_MAP_STRATEGY_EDITOR = "openStrategyMapEdition";

}
