package app.cache;

/** Marks the typed-value cache among a cache's typed maps. */
public interface TypedSource {
}
