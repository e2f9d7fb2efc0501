package app.model.base;

/**
 * Base of the protocol models: each model reads and writes its own JSON.
 */
public class BaseModel {
}
