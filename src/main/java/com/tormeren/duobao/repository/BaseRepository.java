/*
 * Empty base type that repositories such as DuobaoRepository extend.
 */
package com.tormeren.duobao.repository;

public abstract class BaseRepository {
}
