package app.model.base;

/**
 * Base of the protocol models: each model reads and writes its own JSON.
 */
public class BaseModel {
    /**
     * Models live in memory; what the app keeps of them its callers write to the userInfo prefs,
     * so there is no store to save to.
     */
    public void save() {
    }
}
