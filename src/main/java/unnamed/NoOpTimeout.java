/*
 * kz subclass whose two a overloads ignore their arguments and return this, and whose f does
 * nothing.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class NoOpTimeout extends com.tapjoy.internal.kz {

    @Override
    public com.tapjoy.internal.kz a(long timeout) {

        return this;
    }

    @Override
    public com.tapjoy.internal.kz a(long timeout, TimeUnit unit) {
        return this;
    }

    @Override
    public void f() {

    }
}
