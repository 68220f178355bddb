/*
 * Replacement for the bank's servers, which cannot be had: a small builder for the XML of the
 * SOAP answers. Elements are opened with o(..), closed with c() and leaves written with e(..).
 */
package server;

import java.util.ArrayDeque;
import java.util.Deque;

final class Xml {
    private final StringBuilder b = new StringBuilder();
    private final Deque<String> open = new ArrayDeque<>();

    /** Opens an element, with optional attribute name/value pairs. */
    Xml o(String name, Object... attributes) {
        b.append('<').append(name);
        for (int i = 0; i + 1 < attributes.length; i += 2) {
            b.append(' ').append(attributes[i]).append("=\"").append(esc(attributes[i + 1])).append('"');
        }
        b.append('>');
        open.push(name);
        return this;
    }

    Xml c() {
        b.append("</").append(open.pop()).append('>');
        return this;
    }

    /** A leaf element; a null value gives an empty element. */
    Xml e(String name, Object value) {
        b.append('<').append(name).append('>').append(esc(value)).append("</").append(name).append('>');
        return this;
    }

    /** CodeRetour and LibelleRetour, the two fields every answer carries. */
    Xml ret(String code, String label) {
        return e("CodeRetour", code).e("LibelleRetour", label);
    }

    Xml ok() {
        return ret("0000", "");
    }

    Xml text(Object value) {
        b.append(esc(value));
        return this;
    }

    Xml raw(String xml) {
        b.append(xml);
        return this;
    }

    @Override
    public String toString() {
        while (!open.isEmpty()) c();
        return b.toString();
    }

    static String esc(Object value) {
        if (value == null) return "";
        String s = String.valueOf(value);
        StringBuilder out = new StringBuilder(s.length());
        for (char ch : s.toCharArray()) {
            switch (ch) {
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '&': out.append("&amp;"); break;
                case '"': out.append("&quot;"); break;
                default: out.append(ch);
            }
        }
        return out.toString();
    }
}
