/*
 * Makes cloud.CloudEntity usable from app.cloud as CloudEntity.
 */
package app.cloud

typealias CloudEntity = cloud.CloudEntity
