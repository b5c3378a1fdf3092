/*
 * Parses a DIAL application XML document with SAX, recording whether a name element matches the
 * requested app (case-insensitively) and the app state, plus the store URL for an installable app.
 * Characters are collected only between the start and end tags of name or state, and the first
 * closing state tag aborts parsing by throwing SAXParserSuccessInterruptionException. Because of
 * that abort, a name that appears after the state element is never read and found stays false.
 * DialApp reads found, state and storeUrl through the public fields after the request completes.
 */
package tv.belsario.dial.app;

import android.text.TextUtils;

import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import tv.belsario.device.control.dial.base.DialState;
import tv.belsario.utils.Async.AsyncXMLHttpResponseHandler;
import tv.belsario.utils.Logger;

/*
   Used by DialApp to parse application xml returned by DIAL.

*/

public class DialAppXmlHandler extends DefaultHandler {

    public static String TAG = "DialAppXmlHandler";

    public String appName;
    /**
     * Stays false unless a name element's text equals appName ignoring case.
     */
    public Boolean found = false;
    public DialState state = DialState.INVALID;
    public String storeUrl = null;

    private boolean inName = false;
    private boolean inState = false;

    private StringBuilder nameBuffer;
    private StringBuilder stateBuffer;

    public DialAppXmlHandler(String appName) {
        super();

        this.appName = appName;
        this.nameBuffer = new StringBuilder();
        this.stateBuffer = new StringBuilder();
    }

    /**
     * Splits at the first "=" only: "installable=abc" gives INSTALLABLE with storeUrl "abc", while
     * "running" gives RUNNING; the prefix is upper-cased and passed to valueOf, which throws
     * IllegalArgumentException for a name DialState lacks.
     */
    public DialState parseState(String rawState) {
        String[] parts = rawState.split("=", 2);
        DialState result = DialState.valueOf(parts[0].toUpperCase(Locale.ROOT));

        if (result == DialState.INSTALLABLE) {
            // An installable state without "=" has no store URL.
            String url = parts.length > 1 ? parts[1] : null;
            if (url != null) {
                storeUrl = url;
            }
        }

        return result;
    }

    @Override
    public void startElement(String uri, String localName,
                             String qName, Attributes attributes)
            throws SAXException {

        // Either the local name or the qualified name may match, since a parser not
        // namespace-aware may leave the local name empty.
        if (!TextUtils.isEmpty(localName) && localName
                .equalsIgnoreCase("name") ||
                (!TextUtils.isEmpty(qName) && qName
                        .equalsIgnoreCase("name"))) {
            inName = true;
        } else if (!TextUtils.isEmpty(localName) && localName
                .equalsIgnoreCase("state") ||
                (!TextUtils.isEmpty(qName) && qName
                        .equalsIgnoreCase("state"))) {
            inState = true;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {

        // As in startElement, the qualified name stands in for an empty local name.
        String name = TextUtils.isEmpty(localName) ? qName : localName;
        if (name.equalsIgnoreCase("name")) {
            if (inName) {
                inName = false;

                Logger.v(TAG, "Name = " + nameBuffer.toString());

                if (nameBuffer.toString().equalsIgnoreCase(appName)) {
                    this.found = true;
                }
            }
        } else if (name.equalsIgnoreCase("state")) {
            if (inState) {
                inState = false;

                // The whole buffered text is parsed, so whitespace around the value would reach
                // valueOf unchanged.
                state = parseState(stateBuffer.toString());

                Logger.v(TAG, "State = " + stateBuffer.toString()
                        + " " + state.toString());
            }

            // At this point we have all the information we
            // need.  No need to read further.
            throw new AsyncXMLHttpResponseHandler.SAXParserSuccessInterruptionException();
        }
    }

    @Override
    public void characters(char ch[], int start, int length)
            throws SAXException {
        if (inName) {
            nameBuffer.append(ch, start, length);
        } else if (inState) {
            stateBuffer.append(ch, start, length);
        }
    }

    @Override
    public void startDocument() throws SAXException {

    }

    @Override
    public void endDocument() throws SAXException {

    }

}
