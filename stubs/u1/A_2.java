// Stand-in for the image library's obfuscated load path: data, resource and transcode classes, decode paths, pool.
package u1;

import java.util.List;

public final class A_2 {
    public final Class dataClass;
    public final Class resourceClass;
    public final Class transcodeClass;
    public final List decodePaths;
    public final Object pool;

    public A_2(Class dataClass, Class resourceClass, Class transcodeClass, List decodePaths, Object pool) {
        this.dataClass = dataClass;
        this.resourceClass = resourceClass;
        this.transcodeClass = transcodeClass;
        this.decodePaths = decodePaths;
        this.pool = pool;
    }
}
