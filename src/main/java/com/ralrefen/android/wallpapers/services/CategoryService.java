/*
 * Retrofit interface declaring two GET calls, one for the category list and one for the images of
 * a single category.
 */
package com.ralrefen.android.wallpapers.services;

import com.ralrefen.android.wallpapers.models.Category;
import com.ralrefen.android.wallpapers.models.Wallpaper;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface CategoryService {
    @GET("v1/categories/")
    Call<List<Category>> listCategories();

    /**
     * The category argument is substituted into the URL path.
     */
    @GET("v1/categories/{category}/images/")
    Call<List<Wallpaper>> getImagesForCategory(@Path("category") String category);
}
