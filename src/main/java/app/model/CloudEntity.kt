/*
 * Lets code in app.model refer to cloud.CloudEntity by this package.
 */
package app.model

typealias CloudEntity = cloud.CloudEntity
