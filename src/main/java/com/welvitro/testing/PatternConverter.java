/*
 * Turns a custom pattern syntax into a java.util.regex string through a fixed sequence of in-place
 * substitutions on a StringBuilder. "(" becomes a non-capturing group, "!" followed by one token
 * becomes a negative lookahead, braces become capturing groups, and backslash escapes such as \h
 * or \q expand to classes or subpatterns. Order matters: "(" is rewritten before negations, so the
 * "(?!" inserted later is not expanded again. Braces turn into "(" only after that, so they stay
 * capturing.
 */
package com.welvitro.testing;

import java.util.Arrays;

public class PatternConverter {
	/**
	 * isQuantifier uses binary search, which needs this array sorted; the static block guarantees
	 * that.
	 */
	private static final char[] QUANTIFIER_CHARS = new char[] {'*', '+', '?'};
	/**
	 * skipToken checks the character after "!" against the first character of each pair to spot a
	 * bracketed token.
	 */
	static final String[] BRACKET_PAIRS = new String[] {"{}", "()", "[]"};
	
	static{
		Arrays.sort(QUANTIFIER_CHARS);
	}
	
    public static String toRegex(String pattern) {
        StringBuilder output = new StringBuilder(pattern);
        
        // вставка non-capturing
        replaceToken(output, "(", "(?:");
        //преобразование идентификатора "!"
        wrapNegations(output);
        replaceToken(output, "{", "(");
        replaceToken(output, "}", ")");       
        
        //преобразование идентификатора шаблонов
        replaceToken(output, "\\h", "\\p{XDigit}");           // hex
        replaceToken(output, "\\a", "\\p{Alnum}");            // letter or digit
        replaceToken(output, "\\b", "\\p{Blank}");            // space or tab
        replaceToken(output, "\\c", "\\p{Alpha}");            // letter
        replaceToken(output, "\\n", "(?:\\r|(?:\\r?\\n))");   // new line
        replaceToken(output, "\\q", "(?:(?:\\\"[^\\\"]*\\\")|(?:\\'[^\\']*\\'))");  // quoted string
        replaceToken(output, "\\w", "(?:[a-zA-Z]+)");         // word
        replaceToken(output, "\\z", "(?:[0-9]+)");            // digits

        return output.toString();
    }

    private static void replaceToken(StringBuilder input, String token, String replacement) {
        int pos = input.indexOf(token);
        int tokenLen = token.length();
        while(pos != -1) {
            input.replace(pos, pos + tokenLen, replacement);
            // The search resumes after the inserted text, so a replacement that contains its own
            // token, such as "(" becoming "(?:", is not expanded again, which would otherwise loop
            // forever.
            pos = input.indexOf(token, pos + replacement.length());
        }
    }

    // Превращает e.g. "Z A!X B" в "Z A(?!X) B"
    private static void wrapNegations(StringBuilder input) {
        int pos = input.indexOf("!");
        while(pos != -1) {
            // Example: "!(ab)x" has already become "!(?:ab)x"; the token ends at the ")" at index
            // 6, so the result is "(?!(?:ab))x".
            int endPos = skipToken(input, pos + 1); // Пропускает '\\' и скобочки-кавычки
            input.replace(pos, pos + 1, "(?!");
            // "(?!" на 2 символа длиннее "!", поэтому endPos сдвигается на 2
            input.insert(endPos + 3, ')');
            // The search resumes just after the inserted "(?!", so a "!" nested inside the wrapped
            // token is handled on a later pass.
            pos = input.indexOf("!", pos + 3);
        }
    }

    /**
     * Возвращает индекс последнего символа токена.
     */
    private static int skipToken(StringBuilder input, int tokenStart) {
        // There must be at least one character after "!", otherwise charAt throws.
        char firstChar = input.charAt(tokenStart);
        int tokenEnd = tokenStart;
        String bracketPair = null;

        // Поиск пары скобок
        for(int i = 0; i < BRACKET_PAIRS.length; i++) {
            if(BRACKET_PAIRS[i].charAt(0) == firstChar) {
                bracketPair = BRACKET_PAIRS[i];
                break;
            }
        }

        // Бракетный токен
        if(bracketPair != null) {
            tokenEnd = findMatchingBracket(input, bracketPair, tokenStart + 1);
        }
        // Экранирование или квантификатор
        else if(firstChar == '\\' || (tokenStart + 1 < input.length() && isQuantifier(input.charAt(tokenStart + 1)))) {
            tokenEnd = tokenStart + 1;
        }

        return tokenEnd;
    }

    /**
     * Возвращает индекс последнего символа в блоке
     */
     private static int findMatchingBracket(StringBuilder input, String bracketPair, int pos) {
    	// The count starts at 1 for the opening bracket just before pos, and nested pairs of the
    	// same kind raise and lower it. If no closing bracket balances it, the last index of the
    	// input is returned.
    	int openedCnt = 1;
        int endPos = input.length() - 1;
        for(int i = pos; i < input.length(); i++) {
            if (input.charAt(i) == bracketPair.charAt(0)) {
                openedCnt++;
            }
            else if(input.charAt(i) == bracketPair.charAt(1)) {
                openedCnt--;
            }
            if(openedCnt == 0)
            {
                endPos = i;
                break;
            }
        }
        return endPos;
    }

    private static boolean isQuantifier(char c) {
        // binarySearch returns a negative value when the character is absent.
        return Arrays.binarySearch(QUANTIFIER_CHARS, c) > -1;
    }
}
