package com.welvitro.testing;

import java.util.concurrent.TimeoutException;

public class TableCells {

    /**
     * Returns row index of element in the {@link com.welvitro.testing.WebElement} tree.
     *
     * @param element
     * @return row index of element
     * @throws NullPointerException if provided element is null or not a table cell one
     */
    public static int getRowIndex(WebElement element) {
        // A null or non-cell element is reported as NullPointerException by contract.
        if (null == element || element.getTagKind() != HtmlTagTypes.TABLECELL_TOKEN) {
            throw new NullPointerException();
        }
        WebElement tr = element;
        // Each pass climbs one level, up to the nearest row.
        do {
            tr = getParentElement(tr);
        } while (tr != null && tr.getTagKind() != HtmlTagTypes.TABLEROW_TOKEN);

        String rdx = null;
        if (null != tr) {
            try {
                rdx = tr.getProperty("rowIndex");
            } catch (TimeoutException e) { // keep rdx null in case of exception
               e.printStackTrace();
            }
        }

        // 0 is returned when no row is found, on timeout, or when the value is not a number.
        int rowIndex = 0;
        if (rdx != null) {
            try {
                rowIndex = Integer.parseInt(rdx);
            } catch (NumberFormatException e) { // keep rowIndex = 0
            }
        }
        return rowIndex;
    }

    private static WebElement getParentElement(WebElement element) {
        WebElement parent = null;
        try {
            parent = element.getParent();
        } catch (TimeoutException e) { // keep result null in case of error
          e.printStackTrace();
        }
        return parent;
    }

    /**
     * Returns cell index.
     *
     * @param element
     * @return cell index
     * @throws NullPointerException if provided element is null or not a table cell one
     */
    public static int getCellIndex(WebElement element) {
        if (null == element || element.getTagKind() != HtmlTagTypes.TABLECELL_TOKEN) {
            throw new NullPointerException();
        }
        String cdx;
        try {
            cdx = element.getProperty("cellIndex");
            // Both null and the literal "null" count as missing and give 0.
            if (null == cdx || cdx.equals("null")) {
                return 0;
            }
        } catch (TimeoutException e) { // return 0 in case of exception
            e.printStackTrace();
            return 0;
        }

        if (cdx != null) {
            try {
                return Integer.parseInt(cdx);
            } catch (NumberFormatException e) {
                return 0;
            }
        } else {
            return 0;
        }
    }
}
