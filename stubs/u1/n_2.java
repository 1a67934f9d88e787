// Stand-in for the image library's obfuscated decode path: data, resource and transcode classes, decoders, transcoder, pool.
package u1;

import java.util.List;

public final class n_2 {
    public final Class dataClass;
    public final Class resourceClass;
    public final Class transcodeClass;
    public final List decoders;
    public final Object transcoder;
    public final Object pool;

    public n_2(Class dataClass, Class resourceClass, Class transcodeClass, List decoders, factories.ObjectFactory transcoder, Object pool) {
        this.dataClass = dataClass;
        this.resourceClass = resourceClass;
        this.transcodeClass = transcodeClass;
        this.decoders = decoders;
        this.transcoder = transcoder;
        this.pool = pool;
    }
}
