package tv.belsario.sync.message;

/**
 * A message exchanged with a screen: type, namespace, name, param, status and header.
 */
public interface ISyncMessage {

    String getType();

    void setType(String type);

    String getNamespace();

    void setNamespace(String namespace);

    String getName();

    void setName(String name);

    String getParam();

    void setParam(String param);

    String getStatus();

    void setStatus(String status);

    /**
     * Holds the message's sequence number; see SyncMessageHeader for how it is given.
     */
    SyncMessageHeader getHeader();

    void setHeader(SyncMessageHeader header);
}
