package com.welvitro.testing;

import java.io.IOException;

/**
 * Contract for writing one element path, which may fail with IOException.
 */
public interface PathWriter {
    public abstract void writePath(ElementPath path) throws IOException;
}
