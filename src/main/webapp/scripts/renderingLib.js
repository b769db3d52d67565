// Renderers of the dd tags: how a source or a target looks while normal, selected or dragged.
function ClassSwapRenderer(classNormal, classSelected, applyToParent) {
  this.classNormal = classNormal;
  this.classSelected = classSelected;
  this.applyToParent = applyToParent;
}
ClassSwapRenderer.prototype.setElement = function(el) {
  this.element = this.applyToParent && el ? el.parentNode : el;
};
ClassSwapRenderer.prototype.renderNormal = function() {
  if (this.element) this.element.className = this.classNormal;
};
ClassSwapRenderer.prototype.renderSelected = function() {
  if (this.element) this.element.className = this.classSelected;
};
ClassSwapRenderer.prototype.renderDragging = ClassSwapRenderer.prototype.renderSelected;

function DraggableImgRenderer(imageNormal, imageSelected) {
  this.imageNormal = imageNormal;
  this.imageSelected = imageSelected;
}
DraggableImgRenderer.prototype.setElement = function(el) { this.element = el; };
DraggableImgRenderer.prototype.renderNormal = function() {
  if (this.element) this.element.src = this.imageNormal;
};
DraggableImgRenderer.prototype.renderSelected = function() {
  if (this.element) this.element.src = this.imageSelected;
};
DraggableImgRenderer.prototype.renderDragging = DraggableImgRenderer.prototype.renderSelected;

function TargetTxtRenderer(backgroundNormal, backgroundSelected) {
  this.backgroundNormal = backgroundNormal;
  this.backgroundSelected = backgroundSelected;
}
TargetTxtRenderer.prototype.setElement = function(el) { this.element = el; };
TargetTxtRenderer.prototype.renderNormal = function() {
  if (this.element) this.element.style.backgroundColor = this.backgroundNormal;
};
TargetTxtRenderer.prototype.renderSelected = function() {
  if (this.element) this.element.style.backgroundColor = this.backgroundSelected;
};
TargetTxtRenderer.prototype.renderDragging = TargetTxtRenderer.prototype.renderSelected;
