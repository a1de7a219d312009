// Stand-in for the obsessive library's holder factory (not served).
package com.github.obsessive.library.adapter;

public interface ViewHolderCreator<T> {

    ViewHolderBase<T> createViewHolder(int position);
}
