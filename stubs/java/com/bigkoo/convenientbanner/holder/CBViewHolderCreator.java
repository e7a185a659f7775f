// Part of the working replacement for ConvenientBanner (see ConvenientBanner): a new Holder for each page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
