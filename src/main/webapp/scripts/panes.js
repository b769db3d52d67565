// Panes minimized and restored in the browser (clientSideBehaviours="minimize-restore"); the
// state is kept in the window's cookie.
function Pane(windowId, paneId, minimized, allowMinimize, allowClose, minimizeIcon, restoreIcon) {
  this.windowId = windowId;
  this.paneId = paneId;
  this.allowMinimize = allowMinimize;
  this.allowClose = allowClose;
  this.minimizeIcon = minimizeIcon;
  this.restoreIcon = restoreIcon;
  var win = window[windowId];
  var stored = win && win.cookie ? win.cookie.get(paneId) : null;
  this.minimized = stored != null ? stored == '1' : minimized;
  this.show();
}
Pane.prototype.show = function() {
  var body = document.getElementById(this.paneId + '_body');
  if (body) body.style.display = this.minimized ? 'none' : '';
  var title = document.getElementById(this.paneId + '_title');
  var img = title ? title.getElementsByTagName('img')[0] : null;
  if (img) img.src = this.minimized ? this.restoreIcon : this.minimizeIcon;
};
Pane.prototype.switchState = function() {
  if (!this.allowMinimize) return;
  this.minimized = !this.minimized;
  this.show();
  var win = window[this.windowId];
  if (win && win.cookie) {
    win.cookie.set(this.paneId, this.minimized ? '1' : '0');
    win.cookie.store();
  }
};
