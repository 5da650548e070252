/*
 * SAX handler that gathers the character data of an XML document into one string, capped at about
 * 50 characters, and tracks open element names on a stack. Only characters, startElement and
 * endElement do any work. The other methods are no-ops that ContentHandler requires.
 */
package com.talbeza.android.contentmgr;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;

/**
 * テキストを取得する SAX ハンドラ
 *
 */
final class TextCollectingHandler implements ContentHandler {

    /** このハンドラを使うローダー */
    private NoteLoadTask loader;

    /** 構造スタック */
    private List elementStack;

    /** 取得したドキュメントの text body */
    String text;

    /** 文字列バッファ最大長 */
    private int maxLength;

    /**
     * コンストラクタ
     */
    TextCollectingHandler(NoteLoadTask loader) {
        this.loader = loader;
        elementStack = new ArrayList();
        // text starts empty, so getText returns "" if no character data arrives.
        maxLength = 50;
        text = "";
    }

    /**
     * 取得したテキスト本体を返す
     */
    final String getText() {
        return text;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void characters(char[] ch, int start, int length)  {
        // The cap is checked before appending, so the text can overshoot it. At 45 characters, a
        // 20-character chunk is still added, giving 65.
        if (!(text.length() < maxLength)) {
            return;
        }
        /* 「¥n」だけの場合は無視する */
        if (ch[start] == '\n' && length == 1) {
            // A chunk that is exactly one newline is dropped. Newlines inside longer chunks are
            // kept.
            return;
        }
        // Chunks are joined with no separator, so text from neighbouring elements runs together.
        text = text + new String(ch, start, length);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void endDocument() { return; }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void endElement(String nsURI, String localName, String qName) {
        int size = elementStack.size();
        if (size > 0) {
            // The stack is popped only when the closing name equals its top entry. A mismatched
            // end tag leaves the stack unchanged.
            String top = (String) elementStack.toArray()[size - 1];
            if (top.equals(localName)) {
                elementStack.remove(size - 1);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void endPrefixMapping(String prefix) { return; }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void ignorableWhitespace(char[] ch, int start, int length) { return; }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void processingInstruction(String target, String data) { return; }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setDocumentLocator(Locator locator) { return; }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void skippedEntity(String name) { return; }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void startDocument() { return; }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void startElement(String nsURI, String localName, String qName, Attributes atts) {
        // Each start tag pushes its local name, which endElement later matches against.
        elementStack.add(localName);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void startPrefixMapping(String prefix, String uri) { return; }
};
