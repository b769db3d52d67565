// A cookie of the page holding name=value pairs: new Cookie(document, name), get, set, store.
function Cookie(doc, name) {
  this.doc = doc;
  this.name = name;
  this.values = {};
  var all = doc.cookie.split('; ');
  for (var i = 0; i < all.length; i++) {
    if (all[i].indexOf(name + '=') == 0) {
      var pairs = decodeURIComponent(all[i].substring(name.length + 1)).split('&');
      for (var j = 0; j < pairs.length; j++) {
        var kv = pairs[j].split(':');
        if (kv.length == 2) this.values[kv[0]] = kv[1];
      }
    }
  }
}
Cookie.prototype.get = function(key) { return this.values[key]; };
Cookie.prototype.set = function(key, value) { this.values[key] = value; };
Cookie.prototype.store = function() {
  var pairs = [];
  for (var key in this.values) pairs.push(key + ':' + this.values[key]);
  this.doc.cookie = this.name + '=' + encodeURIComponent(pairs.join('&')) + '; path=/';
};
