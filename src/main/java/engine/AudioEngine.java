package engine;

/**
 * The audio engine of calls, held by the function router as its "bridge"; only used as a type.
 */
public interface AudioEngine {
}
