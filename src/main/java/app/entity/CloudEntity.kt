/*
 * Lets code in app.entity refer to cloud.CloudEntity by this package.
 */
package app.entity

typealias CloudEntity = cloud.CloudEntity
