/*
 * Offers glob-style matching of a value against a pattern where '*' stands for any run of
 * characters and '?' for exactly one, plus a helper that builds camel-case names. matchWildcard
 * lowercases both strings when case is ignored, then hands them to the recursive
 * matchWildcardFrom, reversing both first if the pattern has a leading star but no trailing one.
 * matchWildcardFrom walks the pattern by index i and the value by index j, and charAtOrZero
 * returns '\0' past either end, which serves as an end marker for both strings.
 */
package com.welvitro.testing;

public class WildcardMatcher {
    /**
     * Only ASCII digits and letters count; any other character, including accented letters, acts
     * as a word break.
     */
    private static boolean isAlphanumeric( Character c )
    {
        return c.compareTo( '0' ) >= 0 && c.compareTo( '9' ) <= 0 ||
               c.compareTo( 'a' ) >= 0 && c.compareTo( 'z' ) <= 0 ||
               c.compareTo( 'A' ) >= 0 && c.compareTo( 'Z' ) <= 0;
    }

    private static Character alphanumericOrNull( Character c )
    {
        return isAlphanumeric(c) ? c : null;
    }

    /**
     * Drops every non-alphanumeric character, lowercases letters and uppercases the first letter
     * after each break. For example "my button-1" gives "myButton1": the space capitalizes 'b' and
     * the '-' applies to '1', which has no case.
     */
    public static String toCamelCase( String name, int maxLength )
    {
        Boolean startWithCapital = false;
        StringBuilder newName = new StringBuilder(name);
        StringBuilder result = new StringBuilder();

        int i = 0;
        // maxLength limits how many input characters are scanned, not the output length: "my
        // button" with maxLength 4 yields "myB", 0 yields "" and a negative value never equals i,
        // so the whole string is scanned.
        while( i < newName.length() && i != maxLength ) {
            Character c = alphanumericOrNull(newName.charAt(i));

            if( c == null ) {
                startWithCapital = true;
                i += 1;
                continue;
            }

            result.append(startWithCapital ? Character.toUpperCase(c) : Character.toLowerCase(c));
            startWithCapital = false;
            i += 1;
        }

        return result.toString();
    }

    private static String reverse( String s ) {
        return new StringBuilder(s).reverse().toString();
    }

    /**
     * Any index outside the string yields '\0', so a real '\0' inside a string is treated as its
     * end.
     */
    private static char charAtOrZero(String s, int index) {
        char result = '\0';
        try {
            result = s.charAt(index);
        } catch(IndexOutOfBoundsException e) {}
        return result;
    }

    private static boolean matchWildcardFrom(String pattern, String value,
                                             boolean ignoreCase) {
        boolean skip1 = false;
        int i = 0;
        int j = 0;
        int patternLen = pattern.length();
        // The loop goes one step past the pattern end so the '\0' marker is compared with the
        // value: "ab" against "abc" ends on '\0' versus 'c' and fails.
        for( i = 0; i <= patternLen; ++i ) {
            if (skip1) {
                ++i;
                skip1 = false;
            }
            // '*' wildcard symbol
            if( charAtOrZero(pattern,i) == '*' ) {
                int valueLen = value.length();
                // For "**" this star is passed over and the next one matches, so consecutive stars
                // behave as one.
                if( charAtOrZero(pattern,i+1) == '*' ) {
                    continue;
                } else {
                    // One more than the count of remaining value characters, so every tail is
                    // tried, the empty one included. For "a*" against "abc", the tails "bc" and
                    // "c" fail and the empty tail matches.
                    int l = (valueLen-j)+1;
                    for( int k = 0; k < l; ++k ) {
                        String patternTail = pattern.substring(i+1);
                        String valueTail = value.substring(k+j);
                        if( matchWildcardFrom(patternTail,valueTail,ignoreCase) ) {
                            return true;
                        }
                    }
                }
            }

            // compare pattern-symbol with symbol of value
            if( charAtOrZero(pattern,i) != charAtOrZero(value,j) ) {
                // '?' wildcard symbol:
                // match if current symbol of value is not the end and
                // current symbol of pattern is not the end
                if( charAtOrZero(pattern,i) == '?' && j != value.length() && i != pattern.length() ) {
                    // '?' consumes one value character; for "a?c" against "abc" it takes 'b', then
                    // 'c' matches and both end markers compare equal.
                    ++j;
                    continue;
                }
                return false;
            }

            ++j;
        }
        return true;
    }


    /**
     * Compare the pattern on value
     *
     * Allows simple wildcard expressions  containing only '*' and '?'
     * '*'  means '0 or more characters'
     * '?'  means 'any single character'
     */
    public static boolean matchWildcard(String sourcePattern, String sourceString,
                                        boolean ignoreCase) {
        String pattern = null;
        String value = null;

        if( ignoreCase )
        {
            pattern = sourcePattern.toLowerCase();
            value = sourceString.toLowerCase();
        } else {
            pattern = sourcePattern;
            value = sourceString;
        }

        // Reversing turns a pattern like "*.txt" into "txt.*", so the literal suffix is compared
        // first and the star is left at the end.
        if( pattern.length() > 0 &&
            pattern.charAt(0) == '*' &&
            pattern.charAt(pattern.length()-1) != '*' )
        {
            String reversedPattern = reverse(pattern);
            String reversedValue = reverse(value);
            return matchWildcardFrom(reversedPattern,reversedValue,ignoreCase);
        } else {
            return matchWildcardFrom(pattern,value,ignoreCase);
        }
    }

}
