package tv.belsario.devices.remote;

/**
 * Remote keys, with the key name that ECP (Roku's External Control Protocol) uses for each.
 */
public enum RemoteKeyCode {
    /**
     * ecpKey goes unescaped into the keypress URL path, so values must stay URL-safe.
     */
    KEY_CODE_0("Lit_0"),
    KEY_CODE_1("Lit_1"),
    KEY_CODE_2("Lit_2"),
    KEY_CODE_3("Lit_3"),
    KEY_CODE_4("Lit_4"),
    KEY_CODE_5("Lit_5"),
    KEY_CODE_6("Lit_6"),
    KEY_CODE_7("Lit_7"),
    KEY_CODE_8("Lit_8"),
    KEY_CODE_9("Lit_9"),
    KEY_CODE_SELECT("Select"),
    KEY_CODE_BACKSPACE("Backspace"),
    KEY_CODE_UP("Up"),
    KEY_CODE_HOME("Home");

    public final String ecpKey;

    RemoteKeyCode(String ecpKey) {
        this.ecpKey = ecpKey;
    }
}
