package login

/**
 * The model app.cloud.ParsedConfigLoader parses a backend answer into. Nothing in the app sends the
 * request it answers or reads its fields, so none are known: it holds none.
 */
class ParsedConfig
