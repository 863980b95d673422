package app.cache;

/** Marks the OpenCL context map among a cache's typed maps. */
public interface OpenClKind {
}
