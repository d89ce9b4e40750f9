/*
 * Matches elements whose cached WebNodeLookup index equals one of three button tag codes: button,
 * reset button or submit button. A linear scan over the fixed codes array decides.
 */
package com.welvitro.testing;

import java.util.UUID;

class ListedCodeMatcher extends ElementBase {

    private final int [] codes = new int [] {
        HtmlTagNames.TAG_BUTTON,
        HtmlTagNames.TAG_RESETBUTTON,
        HtmlTagNames.TAG_SUBMITBUTTON
    };

    public ListedCodeMatcher() {
        super(UUID.fromString("AF4DF9F6-AB9D-4e42-8684-C65B17384FA5"));
    }

    public boolean supportsElement(WebElement element) {
        int index = WebNodeLookup.getCachedIndex(element);

        for(int i = 0; i < codes.length; i++) {
            if(codes[i] == index) {
                return true;
            }
        }

        return false;
    }
}
