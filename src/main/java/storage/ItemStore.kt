package storage

/** One of the names the files give the uploader app.repository.ImportRepository (app.transfer.TaskQueue). */
typealias ItemStore = app.repository.ImportRepository
