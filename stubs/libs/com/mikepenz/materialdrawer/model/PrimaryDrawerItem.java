// Stand-in for materialdrawer (a modified 4.x fork on androidx): the plain drawer row (name image
// and name), built in code.
package com.mikepenz.materialdrawer.model;

import android.view.View;

import com.mikepenz.materialdrawer.model.utils.ViewHolderFactory;

public class PrimaryDrawerItem extends BasePrimaryDrawerItem<PrimaryDrawerItem> {

    @Override
    public ViewHolderFactory getFactory() {
        return new ItemFactory();
    }

    public static class ItemFactory implements ViewHolderFactory<BaseViewHolder> {

        @Override
        public BaseViewHolder factory(View v) {
            return new BaseViewHolder(v);
        }
    }
}
