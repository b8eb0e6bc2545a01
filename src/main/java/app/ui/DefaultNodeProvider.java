/*
 * Supplies Node instances for injection, creating a new Node on every get call; getInstance
 * returns one shared provider, created lazily by the holder class.
 */
package app.ui;

import javax.inject.Provider;

public final class DefaultNodeProvider implements Provider<Node> {

    public static DefaultNodeProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {

        private static final DefaultNodeProvider INSTANCE = new DefaultNodeProvider();
    }

    public static Node createNode() {
        return new Node();
    }
    

    @Override
    public Node get() {
        return createNode();
    }
    
}
