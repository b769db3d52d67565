package dorvaza.licence.basic;

import static org.junit.Assert.assertFalse;

import dorvaza.util.convert.LongConverter;

import org.junit.Test;

/**
 * The key check the licence dialog runs on what the user types.
 */
public class GeneratorTest {
  /** A well formed key that is not signed for the licensee is not valid. */
  @Test
  public void keyNotSignedForLicenseeIsNotValid() {
    // Three LongConverter parts joined by dashes give the key its well formed shape, yet isValid
    // still refuses it for this licensee.
    String key = LongConverter.convStr(81985529216486895L) + "-" + LongConverter.convStr(1311768467463790320L)
        + "-" + LongConverter.convStr(6148914691236517205L);
    assertFalse(new Generator().isValid(key, "Someone"));
  }
}
