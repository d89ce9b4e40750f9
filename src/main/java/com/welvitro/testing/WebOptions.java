/*
 * Holds the process-wide rule list and enable flag that WebOptionsParser installs through
 * configure, and rewrites ids with them. match tries the rules in list order and stops at the
 * first that matches. Plain rules use wildcard matching and return the replacement as the whole
 * new id, while regExp rules return the id with every match replaced. Rules of type unAssigned are
 * skipped.
 */
package com.welvitro.testing;

import java.util.ArrayList;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class WebOptions {
    private static boolean enabled = false;
    private static ArrayList rules = new ArrayList<WebRule>();

    public static boolean isEnabled() {
        return WebOptions.enabled;
    }

    public static void configure(boolean flag, ArrayList list) {
        // The list is emptied and then refilled, so configure replaces all earlier rules rather
        // than adding to them.
        WebOptions.rules.clear();
        WebOptions.rules.addAll(list);
        WebOptions.enabled = flag;
    }

    /**
     * Check if there are rules defined for current view id and apply them to the id
     */
    public static RuleMatchResult match(String id) {
        RuleMatchResult output = new RuleMatchResult();

        // With no rules the result stays unmatched, with a null value.
        for (int i = 0, size = rules.size(); i < size; ++i) {
            WebRule rule = (WebRule) rules.get(i);
            if (rule.type == RuleType.normal) {
                matchPlain(id, rule.pattern, rule.replacement, output);
            } else if (rule.type == RuleType.regExp) {
                matchRegExp(id, rule.pattern, rule.replacement, output);
            }
            // Each matcher overwrites matched, so breaking here keeps the first success.
            if (output.matched) {
                break;
            }
        }

        return output;
    }

    /**
     * Match the id against the wildcard pattern and if matched then return replacer to output.
     */
    public static void matchPlain(String id, String pattern, String replacer, RuleMatchResult output) {
        // A null id or a null replacement counts as no match; value is written only on a match.
        if (id != null && replacer != null) {
            if (WildcardMatcher.matchWildcard(pattern, id, true))
            {
                output.matched = true;
                output.value = replacer;
            }
            else
            {
                output.matched = false;
            }
        } else {
            output.matched = false;
        }
    }

    public static void matchRegExp(String id, String idPattern, String replacer, RuleMatchResult output) {
        if (id != null && replacer != null) {
            try {
                Pattern compiledPattern = Pattern.compile(idPattern);
                // Example: pattern "\d+", replacement "N" and id "item42" give "itemN", which
                // differs from the id and so counts as a match.
                String result = compiledPattern.matcher(id).replaceAll(replacer);
                // A result equal to the id counts as no match, whether nothing matched or the
                // replacement reproduced the same text.
                if (result.equals(id)) {
                    output.matched = false;
                } else {
                    output.value = result;
                    output.matched = true;
                }
            } catch (PatternSyntaxException ex) {
                // Syntax error in the regular expression
                output.matched = false;
            } catch (Exception ex) {
                // other exception. For example, IllegalArgumentException or IndexOutOfBoundsException
                // in case of illegal replacement sequences
                output.matched = false;
            }
        } else {
            output.matched = false;
        }
    }
}
