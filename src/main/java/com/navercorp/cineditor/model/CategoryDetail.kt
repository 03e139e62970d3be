/*
 * Pairs a category id and version with a nullable Group and a nullable CategoryItem list.
 */
package com.navercorp.cineditor.model

data class CategoryDetail(val categoryId: String,
                          val version: Int,
                          val group: Group?,
                          val items: List<CategoryItem>?)
