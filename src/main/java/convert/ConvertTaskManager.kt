package convert

/** The conversion queue under the name the home list uses. */
typealias ConvertTaskManager = app.convert.ConvertTaskManager
