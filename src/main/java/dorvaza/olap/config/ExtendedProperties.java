/*
 * Makes the shared extended-properties class available in this package, delegating both
 * constructors unchanged.
 */
package dorvaza.olap.config;

import java.util.Properties;

public class ExtendedProperties extends dorvaza.config.ExtendedProperties {

  public ExtendedProperties() {
    super();
  }

  public ExtendedProperties(Properties props) {
    super(props);
  }
}
