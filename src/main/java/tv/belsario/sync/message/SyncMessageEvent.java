/*
 * An event request in the "video" namespace that carries a custom event name and a JSON payload.
 * Both start empty.
 */
package tv.belsario.sync.message;

import org.json.JSONObject;

/*
 * Belsario events messages for exchanging custom events
 */
public class SyncMessageEvent extends SyncMessage implements ISyncEvent {
    
    protected String mEventName;
    protected JSONObject mEventData;
    
    public SyncMessageEvent() {
        mName = "event";
        mNamespace = "video";
        mType = "req";
        // The param is "" rather than "NONE", so toString still appends an empty " param=" part
        // for events.
        mParam = "";
        mEventName = "";
        mEventData = new JSONObject();
    }
    
    @Override
    public String getEventName() {
        return mEventName;
    }

    @Override
    public void setEventName(String eventName) {
        mEventName = eventName;
    }

    @Override
    public JSONObject getEventData() {
        return mEventData;
    }

    @Override
    public void setEventData(JSONObject data) {
        // The given object is stored by reference and may be null.
        mEventData = data;
    }

}
