package com.facebook.ads.redexgen.device;

import java.util.List;

/**
 * The collector made by SystemPropertiesCollector.getListCollector for a list of properties. What
 * it reads is not in this source, so it reports UNAVAILABLE.
 */
public final class ListCollector implements ResultProducer {
    public final SystemPropertiesCollector provider;
    public final List<SystemPropertyReference> properties;

    public ListCollector(SystemPropertiesCollector systemPropertiesCollector, List<SystemPropertyReference> list) {
        this.provider = systemPropertiesCollector;
        this.properties = list;
    }

    @Override
    public final ProducedResult collect() {
        return this.provider.produceResult(ResultCode.UNAVAILABLE);
    }
}
