/*
 * Stand-in for the Huawei ML Kit text recognition (com.huawei.hms:ml-computer-vision-ocr), which
 * no registry serves: recognised text as blocks of lines of words, each with its text and border.
 */
package com.huawei.hms.mlsdk.text;

import android.graphics.Rect;

import java.util.List;

public class MLText {

    private final List<Block> blocks;

    public MLText(List<Block> blocks) {
        this.blocks = blocks;
    }

    public List<Block> getBlocks() {
        return blocks;
    }

    /** A piece of recognised text and the rectangle it covers. */
    public static class Text<T> {
        private final String stringValue;
        private final Rect border;
        private final List<T> contents;

        Text(String stringValue, Rect border, List<T> contents) {
            this.stringValue = stringValue;
            this.border = border;
            this.contents = contents;
        }

        public String getStringValue() {
            return stringValue;
        }

        public Rect getBorder() {
            return border;
        }

        public List<T> getContents() {
            return contents;
        }
    }

    public static class Block extends Text<TextLine> {
        public Block(String stringValue, Rect border, List<TextLine> lines) {
            super(stringValue, border, lines);
        }
    }

    public static class TextLine extends Text<Word> {
        public TextLine(String stringValue, Rect border, List<Word> words) {
            super(stringValue, border, words);
        }
    }

    public static class Word extends Text<Void> {
        public Word(String stringValue, Rect border) {
            super(stringValue, border, java.util.Collections.emptyList());
        }
    }
}
