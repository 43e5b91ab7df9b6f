package lib.app.common.holder.callback;

/**
 * The host's callback that an adapter hands to its row holders (see ItemViewHolder's
 * getHolderCallback); each holder declares the sub-interface it needs and checks for it.
 */
public interface HolderCallback {
}
