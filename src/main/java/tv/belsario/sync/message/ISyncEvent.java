package tv.belsario.sync.message;

import org.json.JSONObject;

/**
 * Custom event with a name and JSON data.
 */
public interface ISyncEvent {

    String getEventName();

    void setEventName(String eventName);

    /**
     * The payload as a JSON object, replaced whole by setEventData.
     */
    JSONObject getEventData();

    void setEventData(JSONObject data);
}
