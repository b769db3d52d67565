/*
 * Expands placeholders in a template. Text between a pair of the chosen delimiter is a key that is
 * looked up in a map, and the token is replaced by the value, which is itself expanded with the
 * same map. A doubled delimiter stands for one literal delimiter, an unknown key leaves its token
 * untouched, and an unpaired delimiter stays as text. The constructor builds the token regex once,
 * and replace walks its matches left to right, copying the text between them.
 */
package dorvaza.util.string;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Replacer {

	private char delimiter;
	private String hexDelimiter;
	private String startMark;
	private String endMark;
	private String tokenRegex;
	private Pattern escapePattern;
	private Pattern tokenPattern;

	private String escapedDelimiter;
	
	public Replacer( char leftDelimiter) {
		this.delimiter = leftDelimiter;
		// The delimiter enters the regex as a \x hex escape so that characters such as $ or *
		// match literally; '%' (hex 25) gives \x25.
		hexDelimiter = new StringBuffer().append("\\x").append(leftPad(Integer.toHexString(leftDelimiter), 2, " "))
							.toString();
		// Matches a delimiter, a run of non-delimiters, then a delimiter. With '%' this is
		// \x25[^\x25]*\x25, so "%%" is a token with an empty key.
		tokenRegex = new StringBuffer().append(hexDelimiter).append("[^").append(hexDelimiter).append("]*").append(hexDelimiter)
								.toString();
		tokenPattern = Pattern.compile(tokenRegex);

		escapedDelimiter = new StringBuffer().append(delimiter).append("").append(delimiter).toString();
	}

	/**
	 * Example with '%': for "Hi %who%!", who -> "%first%" and first -> "Ann", the match copies "Hi
	 * ", the recursion turns "%first%" into "Ann", then "!" follows, giving "Hi Ann!".
	 */
	public String replace(String template, HashMap parameters) {
		StringBuffer result = new StringBuffer();
		new StringBuffer().append("").append(delimiter).toString();

		Matcher m = null;

		int resultStart = 0;
		m = tokenPattern.matcher(template);

		int to = 0;
		while (m.find()) {
		
			int from = m.start();
			to = m.end();
			String token = m.group();

			if (escapedDelimiter.equals(token)) {
				// a doubled delimiter: keep one delimiter and
				// continue after the second one
				result.append(template.substring(resultStart, from+1));
				resultStart = from + 2;
			} else {
				// Strips the two delimiters, so "%name%" gives the key "name".
				String tokenKey = token.substring(1, token.length()-1);
				// Map values must be Strings; any other type fails the cast.
				String tokenValue = (String) parameters.get(tokenKey);
				if (tokenValue == null) {
					// unknown key: keep the token as it is and
					// continue after its closing delimiter
					result.append(template.substring(resultStart, to));
					resultStart = to;
				} else {
					// known key: append the text before the token,
					// then the recursively replaced value, and
					// continue after the closing delimiter
					result.append(new StringBuffer().append(template.substring(resultStart, from))
										.append(replace(tokenValue, parameters)).toString());
					resultStart = to;
				}
			}
		}
		// Copies whatever follows the last token, or the whole template when nothing matched.
		result.append(template.substring(resultStart, template.length()));
		return result.toString();
	}

	
	/**
	 * Prepends (desiredLength minus the value's length) copies of padString; a value already long
	 * enough comes back unchanged, because repeat gets a count of zero or less.
	 */
	private String leftPad(String val, int desiredLength, String padString) {
		return new StringBuffer().append(repeat(padString, desiredLength - val.length())).append(val)
							.toString();
	}

	private String repeat(String repeated, int times) {
		String result = "";
		for (int i = 0; i < times; i++) {
			result = new StringBuffer().append(result).append(repeated).toString();
		}
		return result;
	}

}
