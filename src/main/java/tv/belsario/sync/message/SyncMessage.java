/*
 * Abstract base for every sync message, holding a header plus type, namespace, name, param and
 * status strings. The constructor fills in the placeholder defaults "?" and "NONE", which subclass
 * constructors then overwrite after the implicit super() call. toString turns these fields into a
 * one-line summary whose optional parts appear only when they differ from the defaults.
 */
package tv.belsario.sync.message;

import tv.belsario.utils.StringUtils;

public abstract class SyncMessage implements ISyncMessage {

    /**
     * A fresh header is created for each message, and setHeader replaces that reference outright.
     */
    protected SyncMessageHeader mHeader;
    protected String mType, mNamespace, mName, mParam;
    /**
     * Status has no default and stays null until setStatus is called; toString prints it only for
     * "rsp" messages.
     */
    protected String mStatus;

    public SyncMessage() {
        mHeader = new SyncMessageHeader();
        mType = "?";
        mNamespace = "?";
        mName = "?";
        // "NONE" marks a message with no parameter, and toString leaves out the param part when it
        // sees this value or null.
        mParam = "NONE";
    }

    @Override
    public String getType() {
        return mType;
    }

    @Override
    public void setType(String type) {
        mType = type;
    }

    @Override
    public String getNamespace() {
        return mNamespace;
    }

    @Override
    public void setNamespace(String namespace) {
        mNamespace = namespace;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public void setName(String name) {
        mName = name;
    }

    @Override
    public String getParam() {
        return mParam;
    }

    @Override
    public void setParam(String param) {
        mParam = param;
    }

    @Override
    public String getStatus() {
        return mStatus;
    }

    @Override
    public void setStatus(String status) {
        mStatus = status;
    }

    @Override
    public SyncMessageHeader getHeader() {
        return mHeader;
    }

    @Override
    public void setHeader(SyncMessageHeader header) {
        mHeader = header;
    }

    public String toString() {
        int maxNameLen = 8;
        int maxTypeLen = 4;
        // The %-8s and %-4s widths pad name and type to at least 8 and 4 characters, so the fields
        // line up across log lines.
        String s = String.format("%-" + maxNameLen + "s %-" + maxTypeLen + "s", StringUtils.subString(mName, maxNameLen), StringUtils.subString(mType, maxTypeLen));
        s = String.format("%s %s", mHeader, s);
        if ("rsp".equals(mType))
            s = String.format("%s(%s)", s, mStatus);
        // "video" is the namespace every message class in this package sets, so only other
        // namespaces are printed.
        if (!"video".equals(mNamespace))
            s = String.format("%s ns=%s", s, mNamespace);
        if ((mParam != null) && (!"NONE".equals(mParam)))
            s = String.format("%s param=%s", s, mParam);
        return s;
    }
}
